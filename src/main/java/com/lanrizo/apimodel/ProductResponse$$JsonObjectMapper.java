package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

import java.util.ArrayList;
import java.util.List;

public final class ProductResponse$$JsonObjectMapper extends b_2<ProductResponse> {
  private static final b_2<BaseResponseModel> parentObjectMapper = c_2.b(BaseResponseModel.class);
  private static final b_2<CategoryResponseModel.Product> productMapper = c_2.b(CategoryResponseModel.Product.class);

  @Override
  public final ProductResponse parse(g_2 jp) {
    ProductResponse _instance = new ProductResponse();

    if (jp.c() == null) {
        jp.a();
    }
    if (jp.c() != j.START_OBJECT) {
      jp.b();
      return null;
    }
    while (jp.a() != j.END_OBJECT) {
      String fieldName = jp.d();
      jp.a();
      parseField(_instance, fieldName, jp);
      jp.b();
    }
    return _instance;
  }

  @Override
  public final void parseField(ProductResponse instance, String fieldName, g_2 jp) {
    if ("data".equals(fieldName)) {
        // A data value that is not an array, including JSON null, sets data to null instead of
        // failing.
        if (jp.c()==j.START_ARRAY) {
          // An empty array gives an empty list, not null.
          ArrayList<CategoryResponseModel.Product> newList = new ArrayList<CategoryResponseModel.Product>();
          while (jp.a() != j.END_ARRAY) {
            newList.add(productMapper.parse(jp));
          }
          instance.setData(newList);
        } else {
          instance.setData(null);
        }
    } else {
      // Every key other than "data" goes to the BaseResponseModel mapper.
      parentObjectMapper.parseField(instance, fieldName, jp);
    }
  }

  @Override
  public final void serialize(ProductResponse object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    List<CategoryResponseModel.Product> lslistProduct = object.getData();
    if (lslistProduct != null) {
      jgen.a("data");
      jgen.b();

      // Null items are skipped, so a list holding nulls serializes with fewer elements than it
      // has.
      for (CategoryResponseModel.Product lslistProductItem : lslistProduct) {
        if (lslistProductItem != null) {
          productMapper.serialize(lslistProductItem, jgen, true);
        }
      }

      jgen.c();
    }

    // Passes false so the parent adds its fields to this same object rather than a nested one.
    parentObjectMapper.serialize(object, jgen, false);

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
