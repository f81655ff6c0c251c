/*
 * Immutable holder of three non-null strings, kept under the names dynamiciu, otherparams and
 * keyvalues.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes

class UEAdVideoDailymotion(val dynamiciu: String, val otherparams: String, val keyvalues: String)
