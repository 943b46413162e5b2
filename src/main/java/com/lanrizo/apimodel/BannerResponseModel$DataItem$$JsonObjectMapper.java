/*
 * Maps one banner entry object whose seven keys are all read and written as strings. parse steps
 * through the object's fields and passes each to parseField, which matches the key against the
 * known names and ignores any others. serialize writes only the fields that are not null, in a
 * fixed alphabetical key order.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BannerResponseModel$DataItem$$JsonObjectMapper extends JsonMapper<BannerResponseModel.DataItem> {
    @Override
    public final BannerResponseModel.DataItem parse(JsonParser parser) throws java.io.IOException {
        BannerResponseModel.DataItem item = new BannerResponseModel.DataItem();
        // Move to the first token if reading has not started yet
        if(parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // Returns null for anything that is not an object, such as a null array element, and the
        // Data mapper adds that null to its list.
        if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        } else {
            while(parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                this.parseField(item, fieldName, parser);
                // An unknown key with an object or array value is skipped whole here, because
                // parseField leaves it unread.
                parser.skipChildren();
            }

            return item;
        }
    }

    @Override
    public final void parseField(BannerResponseModel.DataItem item, String fieldName, JsonParser parser) throws java.io.IOException {
        if("app_banner_image".equals(fieldName)) {
            // getValueAsString turns scalar numbers and booleans into text, so "product_id": 42 is
            // stored as "42"; JSON null, an object or an array yields the null default.
            item.setAppBannerImage(parser.getValueAsString((String)null));
        } else if("category_id".equals(fieldName)) {
            item.setCategoryId(parser.getValueAsString((String)null));
        } else if("category_name".equals(fieldName)) {
            item.setCategoryName(parser.getValueAsString((String)null));
        } else if("product_id".equals(fieldName)) {
            item.setProductId(parser.getValueAsString((String)null));
        } else if("product_name".equals(fieldName)) {
            item.setProductName(parser.getValueAsString((String)null));
        } else if("redirection_type".equals(fieldName)) {
            item.setRedirectionType(parser.getValueAsString((String)null));
        } else if("stock_detail_id".equals(fieldName)) {
            item.setStockDetailId(parser.getValueAsString((String)null));
        }

    }

    @Override
    public final void serialize(BannerResponseModel.DataItem item, JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        // Each null field is left out rather than written as JSON null, so parsing the output
        // restores null for that field.
        if(item.getAppBannerImage() != null) {
            generator.writeStringField("app_banner_image", item.getAppBannerImage());
        }

        if(item.getCategoryId() != null) {
            generator.writeStringField("category_id", item.getCategoryId());
        }

        if(item.getCategoryName() != null) {
            generator.writeStringField("category_name", item.getCategoryName());
        }

        if(item.getProductId() != null) {
            generator.writeStringField("product_id", item.getProductId());
        }

        if(item.getProductName() != null) {
            generator.writeStringField("product_name", item.getProductName());
        }

        if(item.getRedirectionType() != null) {
            generator.writeStringField("redirection_type", item.getRedirectionType());
        }

        if(item.getStockDetailId() != null) {
            generator.writeStringField("stock_detail_id", item.getStockDetailId());
        }

        // With writeStartAndEnd false only the fields are written, for a caller that has already
        // opened the enclosing object.
        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
