package cn.talreno.tsignlivenesssdkbase.jun_yu.bean;

/**
 * Where the portrait must lie on an ID-card photo of the given size: the right part of the card,
 * inside a margin.
 */
public class CheckOfRect {
    private final int idTop;
    private final int idBottom;
    private final int idLeft;
    private final int idRight;

    public CheckOfRect(int width, int height) {
        idTop = height / 10;
        idBottom = height - height / 10;
        idLeft = width / 2;
        idRight = width - width / 20;
    }

    public int getIdTop() {
        return idTop;
    }

    public int getIdBottom() {
        return idBottom;
    }

    public int getIdleft() {
        return idLeft;
    }

    public int getIdRight() {
        return idRight;
    }
}
