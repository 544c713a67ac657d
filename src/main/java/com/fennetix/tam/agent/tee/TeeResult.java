/*
 * Carries a status code and an optional byte payload between the TEE wrappers and their callers,
 * and can cross process boundaries as a Parcelable. The code stays -1 until it is set.
 */
package com.fennetix.tam.agent.tee;

import android.os.Parcel;
import android.os.Parcelable;

public class TeeResult implements Parcelable{
    protected int code = -1;
    protected byte[] data;
    public static String TAG = TeeResult.class.getName();

    public TeeResult() {
        this.code = -1;
    }

    public TeeResult(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Reads in the same order writeToParcel writes, code then byte array; changing one order
     * requires changing the other.
     */
    public TeeResult(Parcel in) {
        code = in.readInt();
        data = in.createByteArray();
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByteArray(data);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new TeeResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new TeeResult[size];
        }
    };

    /**
     * Decodes with the platform default charset; data must be set, because a null array makes the
     * String constructor throw.
     */
    public String getDataAsString() {
        return new String(data);
    }
}
