/*
 * Models a seller reply. res holds an array of seller records, and each record has an id, a name,
 * an email, a phone number and an array of deals. Each deal pairs a numeric id with a title and a
 * url. All three nested classes fix their own serialVersionUID.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class SellerResponse extends BaseResponse2  {
    public SellerData res;
    private static final long serialVersionUID = -783080147294409880L;

    public static class SellerDeal implements KeepAttr, Serializable {

        private static final long serialVersionUID = -3335973643479021935L;
        public long dealId;
        public String title;
        public String url;
    }

    public static class SellerInfo implements KeepAttr, Serializable {

        private static final long serialVersionUID = 2783370958838808948L;
        /**
         * An array per seller, so a caller walking every deal needs a nested loop over sellers and
         * then deals.
         */
        public SellerDeal deals[];
        public String sellerEmail;
        public String sellerId;
        public String sellerName;
        public String sellerPhone;
    }

    public static class SellerData extends ErrorResponse {

        private static final long serialVersionUID = 5781145446551305961L;
        /**
         * Array field: a reply can list several sellers, and each one is a separate SellerInfo.
         */
        public SellerInfo sellerPersonView[];
    }


}
