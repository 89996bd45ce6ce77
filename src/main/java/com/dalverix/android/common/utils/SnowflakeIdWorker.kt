/*
 * Builds numeric ID strings by packing three parts into one Long: the milliseconds since a fixed
 * epoch, a 6-bit machine ID drawn at random once per process, and a 9-bit counter. The counter
 * resets whenever the millisecond changes. generateId is synchronized so the reset, the overflow
 * check, and the increment act as one step against the shared lastTimestamp.
 */
package com.dalverix.android.common.utils

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object SnowflakeIdWorker {
    /**
     * Masking with 63 keeps the value in 0..63, so the check in init never fails.
     */
    private val machineId: Long = UUID.randomUUID().mostSignificantBits and 63L
    private val machineIdBits = 6L
    private val maxMachineId = (1L shl machineIdBits.toInt()) - 1
    private val sequenceBits = 9L
    private val sequenceMask = (1L shl sequenceBits.toInt()) - 1
    private val sequence = AtomicInteger(0)
    private var lastTimestamp: Long = -1L

    init {
        require(!(0 > machineId || machineId > maxMachineId)) { "Machine ID can't be greater than $maxMachineId or less than 0" }
    }

    @Synchronized
    fun generateId(): String {
        var currentTimestamp = currentMillis()
        if (currentTimestamp != lastTimestamp) {
            sequence.set(0)
        }
        val sequenceNumber = sequence.get().toLong()
        // Calls 1 to 512 in one millisecond use sequence values 0 to 511. The 513th call sees 512,
        // which is above the mask of 511, and throws instead of waiting for the next millisecond.
        if (sequenceNumber > sequenceMask) {
            throw IllegalStateException("Sequence overflow!")
        }
        // timestamp | machine id | sequence
        val id = ((currentTimestamp - 1288834974657L) shl (machineIdBits + sequenceBits).toInt())
            .or(machineId shl sequenceBits.toInt()) or (sequence.getAndIncrement() and sequenceMask.toInt()).toLong()
        lastTimestamp = currentTimestamp
        return id.toString()
    }

    private fun currentMillis(): Long {
        return System.currentTimeMillis()
    }

}
