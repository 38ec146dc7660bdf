/*
 * A city: the name shown and the Id joined into the saved "mylist".
 */
package com.tool.weiqutq

class DistrictDaga(val name: String, val Id: String)
