package service

/** News that the location service a screen waits for is connected. */
class ServiceConnectionEvent
