/*
 * Three no-argument hooks for photo, gallery and dismiss choices.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

public interface AlbumSelectCallback {

    void doPhoto();

    void doGallery();

    void doDismiss();
}
