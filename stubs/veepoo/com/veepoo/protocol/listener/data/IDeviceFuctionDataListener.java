// Stand-in for com.veepoo.protocol.listener.data.IDeviceFuctionDataListener of the veepoo watch SDK (no registry serves it): the app hands none.
package com.veepoo.protocol.listener.data;

public interface IDeviceFuctionDataListener {
}
