package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the banner and featured arrays inside the data object.
 */
public final class BannerResponseModel$Data$$JsonObjectMapper extends b_2<BannerResponseModel.Data> {
    private static final b_2<BannerResponseModel.FeaturedData> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_FEATUREDDATA__JSONOBJECTMAPPER = c_2.b(BannerResponseModel.FeaturedData.class);
    private static final b_2<BannerResponseModel.DataItem> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER = c_2.b(BannerResponseModel.DataItem.class);

    @Override
    public final BannerResponseModel.Data parse(g_2 parser) {
        BannerResponseModel.Data data = new BannerResponseModel.Data();
        // Move to the first token if reading has not started yet
        if(parser.c() == null) {
            parser.a();
        }

        if(parser.c() != j.START_OBJECT) {
            parser.b();
            return null;
        } else {
            while(parser.a() != j.END_OBJECT) {
                String fieldName = parser.d();
                parser.a();
                this.parseField(data, fieldName, parser);
                parser.b();
            }

            return data;
        }
    }

    @Override
    public final void parseField(BannerResponseModel.Data data, String fieldName, g_2 parser) {
        if("banner".equals(fieldName)) {
            // Any non-array value, JSON null included, sets the list to null rather than to an
            // empty list.
            if(parser.c() == j.START_ARRAY) {
                ArrayList bannerList = new ArrayList();

                // Each element goes through the item mapper. A non-object element is stored as a
                // null entry, so [{...}, null] gives a two-entry list whose second entry is null.
                while(parser.a() != j.END_ARRAY) {
                    BannerResponseModel.DataItem item = COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER.parse(parser);
                    bannerList.add(item);
                }

                data.setBanner(bannerList);
            } else {
                data.setBanner((List)null);
            }
        } else if("featured".equals(fieldName)) {
            if(parser.c() == j.START_ARRAY) {
                ArrayList featuredList = new ArrayList();

                // Same rule as the banner loop: non-object elements become null entries.
                while(parser.a() != j.END_ARRAY) {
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
    public final void serialize(BannerResponseModel.Data data, d_2 generator, boolean writeStartAndEnd) {
        if(writeStartAndEnd) {
            generator.d();
        }

        List bannerList = data.getBanner();
        // A null list writes no key at all, while an empty list writes an empty array.
        if(bannerList != null) {
            generator.a("banner");
            generator.b();
            Iterator bannerIterator = bannerList.iterator();

            while(bannerIterator.hasNext()) {
                BannerResponseModel.DataItem item = (BannerResponseModel.DataItem)bannerIterator.next();
                // Null entries are dropped, so a parsed [item, null] is written back as a
                // one-element array.
                if(item != null) {
                    COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATAITEM__JSONOBJECTMAPPER.serialize(item, generator, true);
                }
            }

            generator.c();
        }

        List featuredList = data.getFeatured();
        if(featuredList != null) {
            generator.a("featured");
            generator.b();
            Iterator featuredIterator = featuredList.iterator();

            while(featuredIterator.hasNext()) {
                BannerResponseModel.FeaturedData featuredItem = (BannerResponseModel.FeaturedData)featuredIterator.next();
                if(featuredItem != null) {
                    COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_FEATUREDDATA__JSONOBJECTMAPPER.serialize(featuredItem, generator, true);
                }
            }

            generator.c();
        }

        if(writeStartAndEnd) {
            generator.e();
        }

    }
}
