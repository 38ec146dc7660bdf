/*
 * Declares an empty class with no members or behaviour.
 */
package com.tool.weiqutq

class UpdateMessatge1
