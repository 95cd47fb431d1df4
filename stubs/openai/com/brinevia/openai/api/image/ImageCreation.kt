// Stand-in for the OpenAI Kotlin client's image generation request, its size and the image
// addresses it answers with.
package com.brinevia.openai.api.image

class ImageCreation(val prompt: String, val n: Int? = null, val size: ImageSize? = null)

class ImageSize(val size: String) {
    companion object {
        val is256x256 = ImageSize("256x256")
        val is512x512 = ImageSize("512x512")
        val is1024x1024 = ImageSize("1024x1024")
    }
}

class ImageURL(val url: String, val revisedPrompt: String? = null)
