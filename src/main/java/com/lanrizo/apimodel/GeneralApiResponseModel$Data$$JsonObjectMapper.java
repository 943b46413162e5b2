package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class GeneralApiResponseModel$Data$$JsonObjectMapper extends b_2<GeneralApiResponseModel.Data> {
  @Override
  public final GeneralApiResponseModel.Data parse(g_2 jp) {
    GeneralApiResponseModel.Data _instance = new GeneralApiResponseModel.Data();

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
  public final void parseField(GeneralApiResponseModel.Data instance, String fieldName, g_2 jp) {
    // Floats are read as a wider value and narrowed by the cast, so a value like 0.1 keeps only
    // float precision.
    if ("bulk_discount".equals(fieldName)) {
      instance.setBulk_discount((float) jp.l());
    } else if ("case1_credit_card_charge".equals(fieldName)) {
      instance.setCase1_credit_card_charge((float) jp.l());
    } else if ("case1_upi_delivery_charge".equals(fieldName)) {
      instance.setCase1_upi_delivery_charge((float) jp.l());
    } else if ("case2_credit_card_charge".equals(fieldName)) {
      instance.setCase2_credit_card_charge((float) jp.l());
    } else if ("charge1".equals(fieldName)) {
      instance.setCharge1(jp.a((String) null));
    } else if ("charge2".equals(fieldName)) {
      instance.setCharge2(jp.a((String) null));
    } else if ("contact_us".equals(fieldName)) {
      instance.setContact_us(jp.a((String) null));
    } else if ("free_charge".equals(fieldName)) {
      // Keys not listed here are ignored. A string field such as "120.50" keeps its exact text,
      // since it is never converted.
      instance.setFree_charge(jp.k());
    } else if ("free_delivery_amount".equals(fieldName)) {
      instance.setFree_delivery_amount(jp.a((String) null));
    } else if ("max_wallet_price".equals(fieldName)) {
      instance.setMax_wallet_price(jp.a((String) null));
    } else if ("order_price".equals(fieldName)) {
      instance.setOrder_price(jp.a((String) null));
    } else if ("receiver_price".equals(fieldName)) {
      instance.setReceiver_price(jp.a((String) null));
    } else if ("sender_price".equals(fieldName)) {
      instance.setSender_price(jp.a((String) null));
    }
  }

  @Override
  public final void serialize(GeneralApiResponseModel.Data object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    // The four floats and free_charge are written every time, so fields missing on input come out
    // as 0. String fields are written only when non-null.
    jgen.a("bulk_discount", object.getBulk_discount());
    jgen.a("case1_credit_card_charge", object.getCase1_credit_card_charge());
    jgen.a("case1_upi_delivery_charge", object.getCase1_upi_delivery_charge());
    jgen.a("case2_credit_card_charge", object.getCase2_credit_card_charge());

    if (object.getCharge1() != null) {
      jgen.a("charge1", object.getCharge1());
    }

    if (object.getCharge2() != null) {
      jgen.a("charge2", object.getCharge2());
    }

    if (object.getContact_us() != null) {
      jgen.a("contact_us", object.getContact_us());
    }

    jgen.a("free_charge", object.getFree_charge());

    if (object.getFree_delivery_amount() != null) {
      jgen.a("free_delivery_amount", object.getFree_delivery_amount());
    }

    if (object.getMax_wallet_price() != null) {
      jgen.a("max_wallet_price", object.getMax_wallet_price());
    }

    if (object.getOrder_price() != null) {
      jgen.a("order_price", object.getOrder_price());
    }

    if (object.getReceiver_price() != null) {
      jgen.a("receiver_price", object.getReceiver_price());
    }

    if (object.getSender_price() != null) {
      jgen.a("sender_price", object.getSender_price());
    }

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
