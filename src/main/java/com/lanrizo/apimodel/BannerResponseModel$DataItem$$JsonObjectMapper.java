package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

/**
 * Reads and writes the seven string fields of one banner entry under their snake_case keys.
 */
public final class BannerResponseModel$DataItem$$JsonObjectMapper extends b_2<BannerResponseModel.DataItem> {
    @Override
    public final BannerResponseModel.DataItem parse(g_2 parser) {
        BannerResponseModel.DataItem item = new BannerResponseModel.DataItem();
        // Move to the first token if reading has not started yet
        if(parser.c() == null) {
            parser.a();
        }

        // A non-object entry yields null, and the Data mapper keeps that null in its list.
        if(parser.c() != j.START_OBJECT) {
            parser.b();
            return null;
        } else {
            while(parser.a() != j.END_OBJECT) {
                String fieldName = parser.d();
                parser.a();
                this.parseField(item, fieldName, parser);
                parser.b();
            }

            return item;
        }
    }

    @Override
    public final void parseField(BannerResponseModel.DataItem item, String fieldName, g_2 parser) {
        // Keys are compared exactly and case-sensitively. Unknown keys are ignored, and a missing
        // key leaves its field null.
        if("app_banner_image".equals(fieldName)) {
            item.setAppBannerImage(parser.a((String)null));
        } else if("category_id".equals(fieldName)) {
            item.setCategoryId(parser.a((String)null));
        } else if("category_name".equals(fieldName)) {
            item.setCategoryName(parser.a((String)null));
        } else if("product_id".equals(fieldName)) {
            item.setProductId(parser.a((String)null));
        } else if("product_name".equals(fieldName)) {
            item.setProductName(parser.a((String)null));
        } else if("redirection_type".equals(fieldName)) {
            item.setRedirectionType(parser.a((String)null));
        } else if("stock_detail_id".equals(fieldName)) {
            item.setStockDetailId(parser.a((String)null));
        }

    }

    @Override
    public final void serialize(BannerResponseModel.DataItem item, d_2 generator, boolean writeStartAndEnd) {
        if(writeStartAndEnd) {
            generator.d();
        }

        // Each field is written only when non-null, so a missing value stays absent rather than
        // becoming JSON null.
        if(item.getAppBannerImage() != null) {
            generator.a("app_banner_image", item.getAppBannerImage());
        }

        if(item.getCategoryId() != null) {
            generator.a("category_id", item.getCategoryId());
        }

        if(item.getCategoryName() != null) {
            generator.a("category_name", item.getCategoryName());
        }

        if(item.getProductId() != null) {
            generator.a("product_id", item.getProductId());
        }

        if(item.getProductName() != null) {
            generator.a("product_name", item.getProductName());
        }

        if(item.getRedirectionType() != null) {
            generator.a("redirection_type", item.getRedirectionType());
        }

        if(item.getStockDetailId() != null) {
            generator.a("stock_detail_id", item.getStockDetailId());
        }

        if(writeStartAndEnd) {
            generator.e();
        }

    }
}
