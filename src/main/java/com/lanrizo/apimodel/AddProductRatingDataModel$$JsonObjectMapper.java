package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

/**
 * Maps the single JSON field product_rating_id onto AddProductRatingDataModel in both directions.
 */
public final class AddProductRatingDataModel$$JsonObjectMapper extends b_2<AddProductRatingDataModel> {
    @Override
    public final AddProductRatingDataModel parse(g_2 parser) {
        AddProductRatingDataModel model = new AddProductRatingDataModel();
        // Move to the first token if reading has not started yet
        if(parser.c() == null) {
            parser.a();
        }

        // Input that is not an object, such as JSON null or an array, yields null instead of an
        // empty model.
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
    public final void parseField(AddProductRatingDataModel model, String fieldName, g_2 parser) {
        // The key must match exactly. Any other key is ignored.
        if("product_rating_id".equals(fieldName)) {
            model.setProductRatingId(parser.k());
        }

    }

    @Override
    public final void serialize(AddProductRatingDataModel model, d_2 generator, boolean writeStartAndEnd) {
        if(writeStartAndEnd) {
            generator.d();
        }

        // Always written, 0 included, since the int field has no unset state.
        generator.a("product_rating_id", model.getProductRatingId());
        if(writeStartAndEnd) {
            generator.e();
        }

    }
}
