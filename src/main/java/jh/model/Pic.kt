/*
 * Wraps one optional string in a data class, giving value equality and copy.
 */
package jh.model

data class Pic (
        var picStr:String?=null
)
