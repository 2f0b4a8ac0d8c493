/*
 * Orders BOS part tags by ascending part number by subtracting the two numbers; the raw Comparator
 * casts both arguments, so it only accepts PartETag objects.
 */
package com.baidu.tuan.business.video.publish;

import com.baidubce.services.bos.model.PartETag;

import java.util.Comparator;

class PartNumberComparator implements Comparator {

    final VideoUploadSession owner;

    PartNumberComparator(VideoUploadSession owner) {
        this.owner = owner;
    }

    public int comparePartNumber(PartETag partA, PartETag partB) {
        return partA.getPartNumber() - partB.getPartNumber();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePartNumber((PartETag) o1, (PartETag) o2);
    }
}
