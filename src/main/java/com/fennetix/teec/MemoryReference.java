package com.fennetix.teec;

/**
 * This class represents a memory reference parameter.
 */

public class MemoryReference extends Parameter {
    /**
     * This attribute represent a memory reference parameter that a client
     * wants to share with a Trusted Application.
     */
    public byte[] buffer;
    /**
     * Size is the number of bytes in the array buffer.
     */
    public int size;

    /**
     * This constructor is used when MemoryReference buffer needs to be filled
     * inside a function. The user needs to allocate size memory for buffer
     * before passing the structure to the function.
     */
    public MemoryReference() {
        // Leaves buffer null and size 0; the caller must set both before use.
        super();
    }
    
    /**
     * This constructor allows a client to construct a MemoryReference to share
     * a buffer to a Trusted Application.
     * 
     * @param buffer
     *            - it is a byte array that client allocated to share
     */
    public MemoryReference(byte[] buffer) {
        super();
        this.buffer = buffer;
        // A null buffer throws NullPointerException here. size is fixed now and is not updated if
        // buffer is later replaced.
        size = this.buffer.length;
    }
    
    /**
     * This constructor allows a Trusted Application to construct
     * MemoryReference to share a buffer to a client.
     * 
     * @param size
     *            - it is the maximum length of buffer desired by a Trusted
     *            Application
     */
    public MemoryReference(int size) {
        super();
        this.size = size;
        // A negative size throws NegativeArraySizeException; zero gives an empty buffer.
        this.buffer = new byte[size];
    }

    @Override
    protected void finalize() {
        super.finalize();
    }
}
