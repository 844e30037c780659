/*
 * Builds and reads a fixed 32-byte packet header made of an 8-byte magic area followed by six
 * 4-byte ints: protocol id, type, body size, counter, checksum and a reserved value.
 * combineByteArr writes another header's ints into this object's own buffer and returns that
 * buffer, and parseProtocolHeader cuts the ints back out of received bytes into a new instance.
 * Both rely on ConvUtil for converting between ints and bytes, so byte order is whatever that
 * utility uses. Equality and hashing look only at the protocol id.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.monkeyking.util.ConvUtil;
import com.valsatro.monkeyking.util.LogUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * JSON协议Header的总包
 */

public final class ProtocolHeader implements Serializable, Cloneable {

    private static final long serialVersionUID = 2741192987600460606L;

    /**
     * Output buffer that combineByteArr overwrites in place and returns, so a caller keeping an
     * earlier result sees it change on the next call.
     */
    private byte[] header = new byte[32];

    /**
     * combineByteArr writes this string, while parseProtocolHeader compares incoming bytes with
     * the byte array below, so setMagicNum changes only what is written; more than 8 bytes would
     * spill into the ptlId slot and be overwritten there.
     */
    private String magicNum = "KAN5.0";

    // 8字节magic区，后两位补0
    private byte[] headerMagicNum = { 'K', 'A', 'N', '5', '.', '0', 0, 0 };
    
    //协议ID
    private int ptlId = 0;
    
    //协议类型
    private int ptlType = 0;
    
    //包体长度
    private int bodySize = 0;
    
    //计数器
    private int counter = 0;
    
    //校验
    private int checkSum = 0;
    
    //保留字段
    private int reserver = 0;

    /**
     * Leaves every int at 0, for a header filled through setters or passed to combineByteArr.
     */
    public ProtocolHeader() {

    }

    /**
     * Used by parseProtocolHeader; values are stored as given with no checks, so a negative
     * bodySize is kept.
     */
    public ProtocolHeader(int ptlId, int ptlType, int bodySize, int counter,
            int checkSum, int reserver) {
        this.ptlId = ptlId;
        this.ptlType = ptlType;
        this.bodySize = bodySize;
        this.counter = counter;
        this.checkSum = checkSum;
        this.reserver = reserver;
    }

    /**
     * Drops both byte arrays, after which combineByteArr on this object throws
     * NullPointerException, so call it only once this instance is no longer used for packing.
     */
    public void release() {
        headerMagicNum = null;
        header = null;
    }

    /**
     * 封装header
     * 
     * @param ph
     * @return
     */
    public byte[] combineByteArr(ProtocolHeader ph) {
        // A null ph is rejected with an IllegalArgumentException whose message is empty.
        if (null == ph) {
            throw new IllegalArgumentException("");
        }

        // Values come from ph, not this, so a.combineByteArr(b) packs b's fields into a's buffer;
        // the offsets 8, 12 and so on up to 28 assume each converted array is 4 bytes long.
        byte[] ptlIdHeader = ConvUtil.intToByteArr(ph.getPtlId());

        byte[] ptlTypeHeader = ConvUtil.intToByteArr(ph.getPtlType());

        byte[] bodySizeHeader = ConvUtil.intToByteArr(ph.getBodySize());

        byte[] counterHeader = ConvUtil.intToByteArr(ph.getCounter());

        byte[] checkSumHeader = ConvUtil.intToByteArr(ph.getCheckSum());

        byte[] reserverHeader = ConvUtil.intToByteArr(ph.getReserver());

        byte[] magicHeader = magicNum.getBytes();

        // With the default magicNum only bytes 0 to 5 are written here; bytes 6 and 7 keep what
        // the buffer already held, which is zero for a new object.
        System.arraycopy(magicHeader, 0, header, 0, magicHeader.length);

        // Layout is id at 8 to 11, type 12 to 15, body size 16 to 19, counter 20 to 23, checksum
        // 24 to 27 and reserved 28 to 31, filling all 32 bytes.
        System.arraycopy(ptlIdHeader, 0, header, 8, ptlIdHeader.length);

        System.arraycopy(ptlTypeHeader, 0, header, 12, ptlTypeHeader.length);

        System.arraycopy(bodySizeHeader, 0, header, 16, bodySizeHeader.length);

        System.arraycopy(counterHeader, 0, header, 20, counterHeader.length);

        System.arraycopy(checkSumHeader, 0, header, 24, checkSumHeader.length);

        System.arraycopy(reserverHeader, 0, header, 28, reserverHeader.length);

        // Hands back the internal array itself, not a copy.
        return header;
    }

    /**
     * 解析协议头(int型占4个字节)
     * 
     * @param headerData
     * @return
     */
    public ProtocolHeader parseProtocolHeader(byte[] headerData) {

        ProtocolHeader ph;

        // Null or empty input is rejected here, while non-empty input shorter than 32 bytes fails
        // later with ArrayIndexOutOfBoundsException from System.arraycopy.
        if (null == headerData || headerData.length == 0) {
            throw new IllegalArgumentException("");
        }

        byte[] magicHeader = new byte[8];

        System.arraycopy(headerData, 0, magicHeader, 0, magicHeader.length);

        if (null == magicHeader || magicHeader.length == 0) {
            throw new IllegalArgumentException("");
        }

        LogUtil.printError(
                magicNum,
                "magicHeader : "
                        + Arrays.equals(magicHeader, headerMagicNum));

        // A magic mismatch is only logged; parsing goes on and still returns a header.
        if (!Arrays.equals(magicHeader, headerMagicNum)) {
            LogUtil.printError("", "-----------------------------Header magic未匹配---------------------------------");
        }

        byte[] ptlIdHeader = new byte[4];

        byte[] ptlTypeHeader = new byte[4];

        byte[] bodySizeHeader = new byte[4];

        byte[] counterHeader = new byte[4];

        byte[] checkSumHeader = new byte[4];

        byte[] reserverHeader = new byte[4];

        // Each int is cut from the same offset combineByteArr wrote it to, so parsing a combined
        // header gives back the same six values whenever ConvUtil's two conversions undo each
        // other.
        System.arraycopy(headerData, 8, ptlIdHeader, 0, ptlIdHeader.length);

        System.arraycopy(headerData, 12, ptlTypeHeader, 0,
                ptlTypeHeader.length);

        System.arraycopy(headerData, 16, bodySizeHeader, 0,
                bodySizeHeader.length);

        System.arraycopy(headerData, 20, counterHeader, 0, counterHeader.length);

        System.arraycopy(headerData, 24, checkSumHeader, 0,
                checkSumHeader.length);

        System.arraycopy(headerData, 28, reserverHeader, 0,
                reserverHeader.length);

        // Result is a new instance whose magic and buffers are defaults, not taken from
        // headerData, and this object stays unchanged.
        ph = new ProtocolHeader(ConvUtil.byteArrToInt(ptlIdHeader),
                ConvUtil.byteArrToInt(ptlTypeHeader),
                ConvUtil.byteArrToInt(bodySizeHeader),
                ConvUtil.byteArrToInt(counterHeader),
                ConvUtil.byteArrToInt(checkSumHeader),
                ConvUtil.byteArrToInt(reserverHeader));

        return ph;

    }

    public byte[] getHeader() {
        return header;
    }

    /**
     * Replaces the buffer that combineByteArr writes into, which must hold at least 32 bytes.
     */
    public void setHeader(byte[] header) {
        this.header = header;
    }

    public String getMagicNum() {
        return magicNum;
    }

    public void setMagicNum(String magicNum) {
        this.magicNum = magicNum;
    }

    public int getPtlId() {
        return ptlId;
    }

    public void setPtlId(int ptlId) {
        this.ptlId = ptlId;
    }

    public int getPtlType() {
        return ptlType;
    }

    public void setPtlType(int ptlType) {
        this.ptlType = ptlType;
    }

    public int getBodySize() {
        return bodySize;
    }

    public void setBodySize(int bodySize) {
        this.bodySize = bodySize;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getReserver() {
        return reserver;
    }

    public void setReserver(int reserver) {
        this.reserver = reserver;
    }

    @Override
    public int hashCode() {
        int result;

        // Depends only on ptlId through its decimal string: ptlId 7 gives "7", whose hash is 55,
        // and then 29*55 + 55 = 1650, so headers with the same id share a hash as equals requires.
        result = String.valueOf(ptlId).hashCode();

        result = 29 * result + String.valueOf(ptlId).hashCode();

        return result;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;

        if (this == object) {
        } else if (object == null) {
            result = false;
        } else if (!(object instanceof ProtocolHeader)) {
            result = false;
        } else {
            ProtocolHeader that = (ProtocolHeader) object;

            // Only ptlId is compared; type, size, counter, checksum and buffers are ignored, so
            // two headers with the same id are equal.
            if (ptlId != that.getPtlId()) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints the magic string and the six ints but neither byte buffer.
        return "ProtocolHeader [magicNum=" + magicNum + ", ptlId=" + ptlId
                + ", ptlType=" + ptlType + ", bodySize=" + bodySize
                + ", counter=" + counter + ", checkSum=" + checkSum
                + ", reserver=" + reserver + "]";
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares both byte arrays with this object
        // and combineByteArr on either one rewrites the same header buffer.
        return super.clone();
    }

}
