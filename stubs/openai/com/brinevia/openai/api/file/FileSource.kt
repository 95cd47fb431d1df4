// Stand-in for the OpenAI Kotlin client's FileSource: a named file to upload and its contents.
package com.brinevia.openai.api.file

import okio.Source

class FileSource(val name: String, val source: Source)
