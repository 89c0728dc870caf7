/*
 * Reads big-endian bit fields, most significant bit first, from a byte array up to a byte limit.
 * The position is bytePos plus bitPos, where bitPos runs from 0 to 7. Every move calls
 * checkInvariants, which fails through Checks.checkState once the position passes the limit;
 * sitting exactly at the limit is allowed only on a byte boundary. Whole-byte operations require
 * byte alignment, so callers align first.
 */
package unnamed;

public final class BitReader {
    public int bitPos;
    public byte[] buffer;
    public int bytePos;
    public int limit;

    public BitReader() {
    }

    public BitReader(byte[] startingBuffer) {
        this(startingBuffer, startingBuffer.length);
    }

    public BitReader(byte[] newBuffer, int newLimit) {
        this.buffer = newBuffer;
        this.limit = newLimit;
    }

    public void setBuffer(byte[] newBuffer) {
        setBuffer(newBuffer, newBuffer.length);
    }

    /**
     * Resets the position to the start; bytesLimit can be smaller than the array, so only part of
     * it is read.
     */
    public void setBuffer(byte[] newBuffer, int bytesLimit) {
        this.buffer = newBuffer;
        this.bytePos = 0;
        this.bitPos = 0;
        this.limit = bytesLimit;
    }

    /**
     * Counts from the limit: for example, limit 4, bytePos 1 and bitPos 3 give (4-1)*8-3 = 21
     * bits.
     */
    public int bitsLeft() {
        return ((this.limit - this.bytePos) * 8) - this.bitPos;
    }

    public void alignToByte() {
        if (this.bitPos != 0) {
            this.bitPos = 0;
            this.bytePos++;
            checkInvariants();
        }
    }

    public void skipBytes(int bytes) {
        Checks.checkState(this.bitPos == 0);
        this.bytePos += bytes;
        checkInvariants();
    }

    /**
     * Example: at bitPos 6, skipping 11 bits adds 1 byte and brings bitPos to 9, which wraps to
     * one more byte with bitPos 1, for 11 bits in all.
     */
    public void skipBits(int n) {
        int numBytes = n / 8;
        this.bytePos += numBytes;
        this.bitPos += n - (numBytes * 8);
        if (this.bitPos > 7) {
            this.bytePos++;
            this.bitPos -= 8;
        }
        checkInvariants();
    }

    public int bytePosition() {
        Checks.checkState(this.bitPos == 0);
        return this.bytePos;
    }

    public int bitPosition() {
        return (this.bytePos * 8) + this.bitPos;
    }

    /**
     * Example: bit 13 becomes byte 1, bit 5.
     */
    public void seekToBit(int position) {
        this.bytePos = position / 8;
        this.bitPos = position - (this.bytePos * 8);
        checkInvariants();
    }

    public boolean readBit() {
        // The mask 128>>bitPos picks the bits from the high end, so bitPos 0 is the top bit.
        boolean returnValue = (this.buffer[this.bytePos] & (128 >> this.bitPos)) != 0;
        advanceBit();
        return returnValue;
    }

    /**
     * Reads up to 32 bits. Each whole byte crossed is shifted into place from the top, then the
     * high bits of the last byte are added and the result masked to numBits. Example: at bitPos 5,
     * reading 6 bits takes the low 3 bits of this byte and the top 3 of the next, leaving bitPos
     * at 3. If the read ends exactly on a byte end, the reader moves to the next byte.
     */
    public int readBits(int numBits) {
        if (numBits == 0) {
            return 0;
        }
        this.bitPos += numBits;
        int returnValue = 0;
        int currentBitPos;
        while (true) {
            currentBitPos = this.bitPos;
            if (currentBitPos <= 8) {
                break;
            }
            this.bitPos = currentBitPos - 8;
            returnValue |= (this.buffer[this.bytePos] & 255) << this.bitPos;
            this.bytePos++;
        }
        byte[] data = this.buffer;
        int position = this.bytePos;
        int result = (returnValue | ((data[position] & 255) >> (8 - currentBitPos))) & (-1 >>> (32 - numBits));
        if (currentBitPos == 8) {
            this.bitPos = 0;
            this.bytePos = position + 1;
        }
        checkInvariants();
        return result;
    }

    public void readBytes(byte[] dst, int offset, int length) {
        Checks.checkState(this.bitPos == 0);
        System.arraycopy(this.buffer, this.bytePos, dst, offset, length);
        this.bytePos += length;
        checkInvariants();
    }

    /**
     * Copies numBits bits into dst from index start on. Whole bytes come first, each made from two
     * neighbouring source bytes at the current bit offset. Any remaining bits fill the high end of
     * dst[lastBytePos], and that byte's low bits are kept.
     */
    public void readBitsInto(byte[] dst, int start, int numBits) {
        int lastBytePos = (numBits >> 3) + start;
        int index = start;
        while (index < lastBytePos) {
            byte[] data = this.buffer;
            int position = this.bytePos;
            this.bytePos = position + 1;
            int shift = this.bitPos;
            dst[index] = (byte) (data[position] << shift);
            dst[index] = (byte) (dst[index] | ((data[this.bytePos] & 255) >> (8 - shift)));
            index++;
        }
        int remainingBits = numBits & 7;
        if (remainingBits != 0) {
            dst[lastBytePos] = (byte) (dst[lastBytePos] & (255 >> remainingBits));
            int shift = this.bitPos;
            if (shift + remainingBits > 8) {
                dst[lastBytePos] = (byte) (dst[lastBytePos] | ((this.buffer[this.bytePos] & 255) << shift));
                this.bytePos++;
                this.bitPos = shift - 8;
            }
            this.bitPos += remainingBits;
            byte[] data = this.buffer;
            int position = this.bytePos;
            dst[lastBytePos] = (byte) (dst[lastBytePos] | ((data[position] & 255) >> (8 - this.bitPos)) << (8 - remainingBits));
            int endBitPos = this.bitPos;
            int reachedByteEnd = endBitPos == 8 ? 1 : 0;
            if (reachedByteEnd != 0) {
                this.bitPos = 0;
                this.bytePos = position + 1;
            }
            checkInvariants();
        }
    }

    public void advanceBit() {
        this.bitPos++;
        if (this.bitPos == 8) {
            this.bitPos = 0;
            this.bytePos++;
        }
        checkInvariants();
    }

    /**
     * Valid positions run from 0 to limit-1 at any bit, and to limit itself only when bitPos is 0.
     */
    public final void checkInvariants() {
        int position = this.bytePos;
        boolean valid = false;
        if (position >= 0 && (position < this.limit || (position == this.limit && this.bitPos == 0))) {
            valid = true;
        }
        Checks.checkState(valid);
    }
}
