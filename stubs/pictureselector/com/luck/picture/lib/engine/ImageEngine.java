// Stand-in for PictureSelector 2.x ImageEngine: the app's image loader for the picker.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
