package com.tool.weiqutq

/**
 * fgWeaterItem keeps a field of this type and never sets or calls it.
 */
class LocationService
