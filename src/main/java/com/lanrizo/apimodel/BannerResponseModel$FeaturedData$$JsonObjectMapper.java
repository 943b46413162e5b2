package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

/**
 * Reads and writes the name and image strings of one featured entry.
 */
public final class BannerResponseModel$FeaturedData$$JsonObjectMapper extends b_2<BannerResponseModel.FeaturedData> {
    @Override
    public final BannerResponseModel.FeaturedData parse(g_2 parser) {
        BannerResponseModel.FeaturedData data = new BannerResponseModel.FeaturedData();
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
    public final void parseField(BannerResponseModel.FeaturedData data, String fieldName, g_2 parser) {
        // Only image and name are read. Other keys are ignored, and a missing key leaves its field
        // null.
        if("image".equals(fieldName)) {
            data.setImage(parser.a((String)null));
        } else if("name".equals(fieldName)) {
            data.setName(parser.a((String)null));
        }

    }

    @Override
    public final void serialize(BannerResponseModel.FeaturedData data, d_2 generator, boolean writeStartAndEnd) {
        if(writeStartAndEnd) {
            generator.d();
        }

        // Null fields are skipped, so an entry with neither value set writes no fields.
        if(data.getImage() != null) {
            generator.a("image", data.getImage());
        }

        if(data.getName() != null) {
            generator.a("name", data.getName());
        }

        if(writeStartAndEnd) {
            generator.e();
        }

    }
}
