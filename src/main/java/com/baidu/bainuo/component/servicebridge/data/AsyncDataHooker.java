package com.baidu.bainuo.component.servicebridge.data;

/**
 * One piece of data shared between processes under a tag: it gives its whole value and takes the
 * changes other processes send.
 */
public abstract class AsyncDataHooker {

    /**
     * Stands for a tag nobody shares: no value, changes are dropped.
     */
    public static final AsyncDataHooker EMPTY = new AsyncDataHooker() {
        @Override
        public String getTag() {
            return "";
        }

        @Override
        public byte[] getValue() {
            return null;
        }

        @Override
        public void setNewProperty(String property, byte[] newValue) {
        }

        @Override
        public void setNewValue(byte[] newValue) {
        }
    };

    public abstract String getTag();

    public abstract byte[] getValue();

    /**
     * Another process changed one property.
     */
    public abstract void setNewProperty(String property, byte[] newValue);

    /**
     * Another process changed the whole value.
     */
    public abstract void setNewValue(byte[] newValue);
}
