/*
 * IPv4 address attribute stored natively as one int, with helpers that convert to and from a
 * four-element Byte array in big-endian order. Constructors taking Byte[] convert first and then
 * share Init with the int constructors. SetValueArr and GetValueArr wrap the native int accessors
 * through the same conversions, so an array round-trips through the int form.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

public class BnAttribIpv4addr extends BnAttrib {
    static {
        System.load(Tpaths.javaCoreLibPath);
    }

    BnAttribIpv4addr() {
        this.bnType = BnType.btIpv4addr;
    }

    public BnAttribIpv4addr(BnAttributeId attribId) {
        Init(attribId, null, 0);
    }

    /**
     * BytesToInt runs before Init, so a short array or a null element fails before any id or type
     * is set.
     */
    public BnAttribIpv4addr(BnAttributeId attribId, Byte[] value) {
        Init(attribId, null, BytesToInt(value));
    }

    public BnAttribIpv4addr(BnAttributeId attribId, int value) {
        Init(attribId, null, value);
    }

    public BnAttribIpv4addr(BnAttributeId attribId, String strValue) {
        Init(attribId, strValue, 0);
    }

    public BnAttribIpv4addr(Byte[] value) {
        Init(BnAttributeId.value, null, BytesToInt(value));
    }

    public BnAttribIpv4addr(int value) {
        Init(BnAttributeId.value, null, value);
    }

    public BnAttribIpv4addr(String strValue) {
        Init(BnAttributeId.value, strValue, 0);
    }

    /**
     * A non-null strValue goes to SetString and value is ignored; otherwise the int is stored with
     * SetValue.
     */
    protected void Init(BnAttributeId attribId, String strValue, int value) {
        super.Init(attribId);
        this.bnType = BnType.btIpv4addr;
        if (strValue != null) {
            this.SetString(strValue);
        } else {
            this.SetValue(value);
        }
    }

    public native void SetValue(int value);

    public native int GetValue();

    /**
     * Same preconditions as BytesToInt: at least four non-null elements, with any extra elements
     * ignored.
     */
    public void SetValueArr(Byte[] value) {
        this.SetValue(BytesToInt(value));
    }

    /**
     * Builds a new array from the native int each time.
     */
    public Byte[] GetValueArr() {
        return IntToBytes(this.GetValue());
    }

    /**
     * Element 0 receives the most significant byte. For example, 0x0A000102 gives {10, 0, 1, 2}.
     * The sign extension from >> on a negative value is discarded by the (byte) cast.
     */
    public static Byte[] IntToBytes(int value) {
        Byte[] bav = new Byte[4];
        bav[0] = (byte) ((value & 0xff000000) >> 24);
        bav[1] = (byte) ((value & 0x00ff0000) >> 16);
        bav[2] = (byte) ((value & 0x0000ff00) >> 8);
        bav[3] = (byte) (value & 0x000000ff);
        return bav;
    }

    /**
     * Reads only indexes 0 to 3. Fewer elements throw ArrayIndexOutOfBoundsException, and a null
     * element throws NullPointerException on unboxing. For example, {10, 0, 1, 2} gives
     * 0x0A000102, and a byte of -64 contributes 192.
     */
    public static int BytesToInt(Byte[] value) {
        // mask each byte so sign extension does not overwrite the higher bytes
        return (value[0] & 0xff) << 24 |
                (value[1] & 0xff) << 16 |
                (value[2] & 0xff) << 8 |
                (value[3] & 0xff);
    }

}
