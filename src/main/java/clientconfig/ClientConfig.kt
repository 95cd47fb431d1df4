package clientconfig

/** Settings of the OpenAI client: the API key sent as bearer token. */
class ClientConfig(val token: String)
