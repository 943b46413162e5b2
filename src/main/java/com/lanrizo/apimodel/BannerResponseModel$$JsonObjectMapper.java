package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

/**
 * Converts the top-level banner response. The nested data object goes through the Data mapper.
 */
public final class BannerResponseModel$$JsonObjectMapper extends b_2<BannerResponseModel> {
    /**
     * Looked up once when the class loads and shared by every parse and serialize call.
     */
    private static final b_2<BannerResponseModel.Data> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER = c_2.b(BannerResponseModel.Data.class);

    @Override
    public final BannerResponseModel parse(g_2 parser) {
        BannerResponseModel model = new BannerResponseModel();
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
                this.parseField(model, fieldName, parser);
                parser.b();
            }

            return model;
        }
    }

    @Override
    public final void parseField(BannerResponseModel model, String fieldName, g_2 parser) {
        if("data".equals(fieldName)) {
            // A data value that is not an object leaves data null.
            model.setData(COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER.parse(parser));
        } else if("message".equals(fieldName)) {
            model.setMessage(parser.a((String)null));
        } else if("status".equals(fieldName)) {
            model.setStatus(parser.k());
        }

    }

    @Override
    public final void serialize(BannerResponseModel model, d_2 generator, boolean writeStartAndEnd) {
        if(writeStartAndEnd) {
            generator.d();
        }

        // Null data and message are left out of the output. Status is always written, 0 included.
        if(model.getData() != null) {
            generator.a("data");
            COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER.serialize(model.getData(), generator, true);
        }

        if(model.getMessage() != null) {
            generator.a("message", model.getMessage());
        }

        generator.a("status", model.getStatus());
        if(writeStartAndEnd) {
            generator.e();
        }

    }
}
