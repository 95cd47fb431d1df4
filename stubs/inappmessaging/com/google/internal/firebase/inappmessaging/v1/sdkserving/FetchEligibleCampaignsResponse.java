// Stand-in for Firebase In-App Messaging's campaigns response (the library is not part of this
// build): the list of in-app messages a fetch returned.
package com.google.internal.firebase.inappmessaging.v1.sdkserving;

import java.util.ArrayList;
import java.util.List;

public class FetchEligibleCampaignsResponse {
    private final List<Object> messages = new ArrayList<>();

    public List<Object> getMessagesList() {
        return messages;
    }
}
