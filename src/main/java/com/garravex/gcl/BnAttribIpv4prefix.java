/*
 * IPv4 prefix attribute whose native value is a long, with static helpers that turn it into, or
 * build it from, an eight-element Byte array in big-endian order. The Byte[] constructors and
 * SetValueArr convert with BytesToLong before storing, and GetValueArr reads the long back and
 * splits it with LongToBytes, so the array and long forms are interchangeable.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribIpv4prefix extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribIpv4prefix() {
        this.bnType = BnType.btIpv4prefix;
    }
    public BnAttribIpv4prefix(BnAttributeId attribId) {
        Init(attribId, null,0);
    }
    public BnAttribIpv4prefix(BnAttributeId attribId, Byte[] value){
        // The conversion happens before Init, so a bad array throws before the id or type is
        // recorded.
        Init(attribId, null, BytesToLong(value));
    }
    public BnAttribIpv4prefix(BnAttributeId attribId, long value){
        Init(attribId, null, value);
    }
    public BnAttribIpv4prefix(BnAttributeId attribId, String strValue){
        Init(attribId, strValue, 0);
    }
    public BnAttribIpv4prefix(Byte[] value){
        Init(BnAttributeId.value, null, BytesToLong(value));
    }
    public BnAttribIpv4prefix(long value){
        Init(BnAttributeId.value, null, value);
    }
    public BnAttribIpv4prefix(String strValue){
        Init(BnAttributeId.value, strValue, 0);
    }
    /**
     * Text wins: a non-null strValue is stored via SetString and value is ignored; null stores the
     * long through SetValue. The int 0 from the string constructors widens to 0L.
     */
    protected void Init(BnAttributeId attribId, String strValue, long value){
        super.Init(attribId);
        this.bnType = BnType.btIpv4prefix;
        if (strValue != null){
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }
    public native void SetValue(long value);
    public native long GetValue();

    /**
     * Needs at least eight non-null elements; only the first eight are read.
     */
    public void SetValueArr(Byte[] value){
        this.SetValue(BytesToLong(value));
    }
    /**
     * A new eight-element array is built from the current native long on each call.
     */
    public Byte[] GetValueArr(){
        return LongToBytes(this.GetValue());
    }
    /**
     * Element 0 holds the top byte of the long and element 7 the lowest. For example,
     * 0x0A00000018L gives {0, 0, 0, 10, 0, 0, 0, 24}. The arithmetic shift on negative values is
     * harmless because the (byte) cast keeps only the low eight bits.
     */
    public static Byte[] LongToBytes(long value){
        Byte[] bav = new Byte[8];
        bav[0] = (byte)((value & 0xff00000000000000L) >> 56);
        bav[1] = (byte)((value & 0x00ff000000000000L) >> 48);
        bav[2] = (byte)((value & 0x0000ff0000000000L) >> 40);
        bav[3] = (byte)((value & 0x000000ff00000000L) >> 32);
        bav[4] = (byte)((value & 0x00000000ff000000L) >> 24);
        bav[5] = (byte)((value & 0x0000000000ff0000L) >> 16);
        bav[6] = (byte)((value & 0x000000000000ff00L) >> 8);
        bav[7] = (byte) (value & 0x00000000000000ffL);
        return bav;
    }
    /**
     * Reads exactly indexes 0 to 7. A shorter array throws ArrayIndexOutOfBoundsException, and a
     * null element throws NullPointerException on unboxing. For example, {0, 0, 0, 10, 0, 0, 0,
     * 24} gives 0x0A00000018L. The 0xffL masks also widen each byte to long before the shift,
     * because an int shift distance is taken mod 32.
     */
    public static long BytesToLong(Byte[] value){
        // mask each byte so sign extension does not overwrite the higher bytes
        return ((value[0] & 0xffL) << 56) |
                ((value[1] & 0xffL) << 48) |
                ((value[2] & 0xffL) << 40) |
                ((value[3] & 0xffL) << 32) |
                ((value[4] & 0xffL) << 24) |
                ((value[5] & 0xffL) << 16) |
                ((value[6] & 0xffL) << 8) |
                (value[7] & 0xffL);
    }

}
