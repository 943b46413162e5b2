/*
 * Maps the data object of the banner response, which holds two arrays: banner entries decoded by
 * the DataItem mapper and featured entries decoded by the FeaturedData mapper. parse walks the
 * object's keys and calls parseField, which builds a fresh ArrayList for each array by handing
 * every element to the element mapper. serialize writes each non-null list back as a JSON array of
 * objects.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BannerResponseModel$Data$$JsonObjectMapper extends JsonMapper<BannerResponseModel.Data> {
    private static final JsonMapper<BannerResponseModel.FeaturedData> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_FEATUREDDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(BannerResponseModel.FeaturedData.class);
    private static final JsonMapper<BannerResponseModel.DataItem> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(BannerResponseModel.DataItem.class);

    @Override
    public final BannerResponseModel.Data parse(JsonParser parser) throws java.io.IOException {
        BannerResponseModel.Data data = new BannerResponseModel.Data();
        // Move to the first token if reading has not started yet
        if(parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // A non-object value returns null to the caller, which stores it as the whole data field.
        if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        } else {
            while(parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                this.parseField(data, fieldName, parser);
                // Passes over nested values that parseField did not read, such as an array under
                // an unknown key; after a known array the parser sits on END_ARRAY and this does
                // nothing.
                parser.skipChildren();
            }

            return data;
        }
    }

    @Override
    public final void parseField(BannerResponseModel.Data data, String fieldName, JsonParser parser) throws java.io.IOException {
        if("banner".equals(fieldName)) {
            if(parser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList bannerList = new ArrayList();

                // Each element mapper call leaves the parser on that element's last token, so
                // nextToken moves to the next element or to the closing bracket. An element that
                // is not an object, such as null, is added as a null entry: [{...}, null] gives a
                // list of two.
                while(parser.nextToken() != JsonToken.END_ARRAY) {
                    BannerResponseModel.DataItem item = COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER.parse(parser);
                    bannerList.add(item);
                }

                data.setBanner(bannerList);
            } else {
                data.setBanner((List)null);
            }
        } else if("featured".equals(fieldName)) {
            if(parser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList featuredList = new ArrayList();

                while(parser.nextToken() != JsonToken.END_ARRAY) {
                    BannerResponseModel.FeaturedData featuredItem = COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_FEATUREDDATA__JSONOBJECTMAPPER.parse(parser);
                    featuredList.add(featuredItem);
                }

                data.setFeatured(featuredList);
            } else {
                data.setFeatured((List)null);
            }
        }

    }

    @Override
    public final void serialize(BannerResponseModel.Data data, JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        List bannerList = data.getBanner();
        // A null list leaves the key out entirely, while an empty list writes "banner": [].
        if(bannerList != null) {
            generator.writeFieldName("banner");
            generator.writeStartArray();
            Iterator bannerIterator = bannerList.iterator();

            while(bannerIterator.hasNext()) {
                BannerResponseModel.DataItem item = (BannerResponseModel.DataItem)bannerIterator.next();
                // Null entries are dropped, so a list read from [{...}, null] is written back as a
                // one-element array.
                if(item != null) {
                    COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER.serialize(item, generator, true);
                }
            }

            generator.writeEndArray();
        }

        List featuredList = data.getFeatured();
        if(featuredList != null) {
            generator.writeFieldName("featured");
            generator.writeStartArray();
            Iterator featuredIterator = featuredList.iterator();

            while(featuredIterator.hasNext()) {
                BannerResponseModel.FeaturedData featuredItem = (BannerResponseModel.FeaturedData)featuredIterator.next();
                if(featuredItem != null) {
                    COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_FEATUREDDATA__JSONOBJECTMAPPER.serialize(featuredItem, generator, true);
                }
            }

            generator.writeEndArray();
        }

        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
