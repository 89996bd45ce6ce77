/*
 * Holds a name with a checked flag; both can be changed later.
 */
package com.drateren.newmtrader.three.optional.set

data class GroupContractBean(var isCheck: Boolean, var name: String)
