/*
 * Keeps the app's local SQLite store. One lazily created helper opens a database named after the
 * app_name string resource at schema version 9, and almost every operation is a static method that
 * gets that helper through getInstance and works on its writable database. onCreate builds each
 * table from a map of column name to column definition through createTable, and onUpgrade brings
 * older files forward in cumulative version steps. Generic helpers build SQL text from maps or
 * lists, while typed readers walk a cursor row by row into API model objects, some nesting further
 * queries: product details pull stocks, then images and stock details. Most readers catch
 * exceptions, print them and return what they collected or a default value.
 */
package com.lanrizo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.FaqResponseModel;
import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.apimodel.NotificationResponseModel;
import com.lanrizo.apimodel.OfferListResponseModel;
import com.lanrizo.apimodel.OrderlistResponseModel;
import com.lanrizo.apimodel.PlanDisplayApiResponseModel;
import com.lanrizo.apimodel.ProductDetailsResponse;
import com.lanrizo.apimodel.ProductRatingModel;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.apimodel.VendorRatinglistResponseMOdel;
import com.lanrizo.apimodel.VendorResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.database.model.SizeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Holds no per-call state apart from the shared helper, so callers need only a Context. Reads and
 * writes go through getWritableDatabase of that one instance, even for pure reads.
 */
public final class AppDatabase extends SQLiteOpenHelper {

    /**
     * The single helper, set by the constructor itself and by getInstance. deleteFromTable reads
     * it directly, so getInstance must have run before that method is called.
     */
    static AppDatabase instance = null;

    /**
     * Private, so creation goes through getInstance. The file name comes from the app_name string
     * resource. The version passed here, 9, is compared with the stored one when the database is
     * first opened: a new file runs onCreate, and an older file runs onUpgrade.
     */
    private AppDatabase(Context context) {
        super(context, context.getString(R.string.app_name), null, 9);
        instance = this;
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards. The Context of
     * that first call is the one the helper keeps, and the Context arguments of later calls are
     * ignored.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    /**
     * Builds an UPDATE as text. Each insertValues entry becomes key='value' and the entries are
     * joined by commas. Each wherecondition entry becomes key=value joined by AND, with the value
     * inserted as given, so callers quote text themselves. Example: insertValues {name=O'Neil} and
     * wherecondition {id=5} give UPDATE user SET  name='O''Neil' WHERE id=5. Pair order follows
     * the maps' iteration order. A null insertValues does nothing, and failures are printed rather
     * than thrown.
     */
    public static void updateRow(Context context, String tablename, Hashtable<String, String> insertValues, HashMap<String, String> wherecondition) {
        try {
            String query = "";
            String update = "";

            if (insertValues != null) {
                query = "UPDATE " + tablename + " SET ";
                Set<String> keySet = insertValues.keySet();
                int i = 0;
                for (String key : keySet) {
                    if (i == 0) {
                        // Doubling each apostrophe keeps the value inside one SQL string literal,
                        // so a name such as O'Neil does not end the literal early.
                        if (insertValues.get(key).contains("'")) {
                            update = update + " " + key + "=" + "'" + insertValues.get(key).replaceAll("'", "''") + "'";
                        } else {
                            update = update + " " + key + "=" + "'" + insertValues.get(key) + "'";
                        }

                    } else if (insertValues.get(key).contains("'")) {
                        update += (" , " + key + "=" + "'" + insertValues.get(key).replaceAll("'", "''") + "'");

                    } else {
                        update += (" , " + key + "=" + "'" + insertValues.get(key) + "'");

                    }
                    i = i + 1;
                }
                query = query + update;
                // With an empty wherecondition no WHERE is appended, and every row of the table
                // gets the new values.
                Set<String> keySet1 = wherecondition.keySet();
                int z = 0;
                for (String key : keySet1) {
                    if (z == 0) {
                        query = query + " WHERE " + key + "=" + wherecondition.get(key);
                    } else {
                        query = query + " AND " + key + "=" + wherecondition.get(key);
                    }
                    z = z + 1;
                }
                Log.d("* update query", query);
                getInstance(context).getWritableDatabase().execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFromTable(String tablename) {
        String query = "DELETE FROM " + tablename;
        if (!"".equalsIgnoreCase("")) {
            query += " where ";
            instance.getWritableDatabase().execSQL(query);
        }
    }


    /**
     * Returns each matching row as a map of column name to text. The wherecondition strings are
     * appended after " where", each preceded by one space and nothing else, so callers supply
     * operators and joiners. Example: ["id=3", "and", "type='x'"] gives SELECT DISTINCT   *  FROM
     * t where id=3 and type='x' ;. A null or empty list reads the whole table. The result is an
     * empty list when nothing matches and null when the query throws.
     */
    public static ArrayList<HashMap<String, String>> queryRows(Context context, String tableName,
                                                               ArrayList<String> wherecondition) {
        try {
            ArrayList<HashMap<String, String>> rowValues
                    = new ArrayList<>();
            String whereClause = "";
            // DISTINCT drops rows whose values are equal in every column, so identical duplicates
            // come back once.
            String query = "SELECT DISTINCT   *  FROM " + tableName;
            if (wherecondition != null) {
                if (wherecondition.size() > 0) {
                    whereClause += " where";
                    for (int i = 0; i < wherecondition.size(); i++) {
                        whereClause += " " + wherecondition.get(i);
                    }
                }
            }
            query += whereClause;
            query = query.trim() + " ;";
            SQLiteDatabase database = getInstance(context).getWritableDatabase();
            Cursor cursor = database.rawQuery(query, null);
            // A cursor that cannot move to a first row adds nothing, and the list stays empty.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> hashvalue
                                = new HashMap<>();
                        // Every column is read with getString, so numbers arrive in text form and
                        // SQL NULL arrives as a null map value.
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            hashvalue.put(cursor.getColumnName(i),
                                    cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                        }
                        rowValues.add(hashvalue);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return rowValues;
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Counts rows matching every key=value pair in wherecondition, joined with and. Values are
     * inserted as given, so text values need their own quotes: {vendorid='4'} gives select
     * count(*) from t  where vendorid='4'. A null or empty map counts the whole table. Exceptions
     * are not caught here and reach the caller.
     */
    public static int countRows(Context context, String tableName,
                                HashMap<String, String> wherecondition) {
        String query = "select count(*) from " + tableName;
        if (wherecondition != null) {
            String whereClause = null;
            Set<String> keySet = wherecondition.keySet();
            for (String key : keySet) {
                if (whereClause == null) {
                    whereClause = " where " + key + "=" + wherecondition.get(key) + "";
                } else {
                    whereClause += " and " + key + "=" + wherecondition.get(key) + "";
                }
            }
            if (whereClause != null) {
                query = query + " " + whereClause;
            }
        }

        SQLiteDatabase database = getInstance(context).getWritableDatabase();
        long count = DatabaseUtils.longForQuery(database, query, null);
        // longForQuery returns a long, and it is narrowed to int for callers.
        return (int) count;
    }


    /**
     * Reads only product_id and stock_detail_id from every cart row. SQLite matches table names
     * without regard to case, so mycart here and Mycart elsewhere are one table. An exception
     * leaves the list with the rows read before it.
     */
    public static ArrayList<MycartlocalResponseModel> getCartItems(Context context) {
        ArrayList<MycartlocalResponseModel> list = new ArrayList<>();
        try {
            SQLiteDatabase database = getInstance(context).getWritableDatabase();
            Cursor cursor = database.rawQuery("select * from mycart", null);
            if (cursor.moveToFirst()) {
                do {
                    MycartlocalResponseModel mycartlocalResponseModel = new MycartlocalResponseModel();
                    mycartlocalResponseModel.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
                    mycartlocalResponseModel.setStock_detail_id(cursor.getString(cursor.getColumnIndex("stock_detail_id")));
                    list.add(mycartlocalResponseModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Inserts or replaces rows using the first row's keys as the column list, each quoted as
     * 'name'. Every row must hold the same keys, and they must iterate in the same order as the
     * first row's, because insertBatch writes values in each row's own key order. More than three
     * rows go in statements of three inside one transaction. Three or fewer go in a single
     * statement with no explicit transaction. An empty list throws inside the try and is only
     * printed, and a null first row does nothing.
     */
    public static void insertRows(Context context, ArrayList<Hashtable<String, String>> rowValues,
                                  String tableName) {
        try {
            if (rowValues.get(0) != null) {
                String columns = "";
                Set<String> key = rowValues.get(0).keySet();
                if (key.size() > 0) {
                    for (String name : key) {
                        if (columns.length() == 0) {
                            columns = "'" + name + "'";
                        } else {
                            columns += " , " + "'" + name + "'";
                        }
                    }
                }
                if (columns.trim().length() > 0) {
                    columns = " ( " + columns + " ) values ";
                    SQLiteDatabase database = getInstance(context).getWritableDatabase();
                    // Example with seven rows: i takes 0, 3 and 6, giving sublists [0,3), [3,6)
                    // and [6,7), which makes three statements of three, three and one row.
                    int limit = 3;
                    if (rowValues.size() > limit) {
                        // If a batch throws SQLiteException, setTransactionSuccessful is skipped,
                        // and endTransaction rolls back every batch already run, so the whole call
                        // is all or nothing. Other exception types pass through finally, which
                        // still ends and rolls back the transaction, and are then caught by the
                        // outer handler.
                        database.beginTransaction();
                        try {
                            for (int i = 0; i < rowValues.size(); i += limit) {
                                int offset = (i + limit);
                                ArrayList<Hashtable<String, String>> hashcolvalues
                                        = new ArrayList<>(rowValues.subList(i, Math.min(rowValues.size(), offset)));
                                insertBatch(tableName, columns, hashcolvalues, database);
                            }
                            database.setTransactionSuccessful();
                        } catch (SQLiteException ex) {
                            ex.printStackTrace();
                        } finally {
                            database.endTransaction();
                        }
                    } else {
                        insertBatch(tableName, columns, rowValues, database);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Appends one parenthesized tuple per row to a single INSERT OR REPLACE, so a row whose
     * primary key is already stored replaces the old row. Each value is wrapped in single quotes
     * with inner quotes doubled, so every value is stored as a text literal. Example: rows
     * {id=1,q=It's} and {id=2,q=Hi} give INSERT OR REPLACE INTO t ( 'id' , 'q' ) values
     * ('1','It''s'), ('2','Hi');. A null value throws on replaceAll, and then nothing from this
     * batch is run.
     */
    private static void insertBatch(String tablename, String columns, ArrayList<Hashtable<String, String>> rowList, SQLiteDatabase database) {
        String query = "INSERT OR REPLACE INTO " + tablename + columns;
        String rawvalues = "";
        for (int i = 0; i < rowList.size(); i++) {
            Set<String> key = rowList.get(i).keySet();
            if (key.size() > 0) {
                String colValues = "";
                for (String name : key) {
                    if (colValues.length() == 0) {
                        colValues = "'" + rowList.get(i).get(name).replaceAll("'", "''") + "'";
                    } else {
                        colValues += "," + "'" + rowList.get(i).get(name).replaceAll("'", "''") + "'";
                    }
                }
                if (colValues.trim().length() > 0) {
                    colValues = "(" + colValues + ")";
                    if (rawvalues.length() == 0) {
                        rawvalues = colValues;
                    } else {
                        rawvalues += ", " + colValues;
                    }
                }
            }
        }
        query += " " + rawvalues + ";";
        database.execSQL(query);
    }

    /**
     * Writes the token into user_token of every user row, since the UPDATE has no WHERE. The value
     * is bound as an argument, so it needs no quoting. A null token leaves the table untouched.
     */
    public static void saveUserToken(Context context, String token) {
        try {
            if (token != null) {
                String query = "UPDATE user SET user_token = ?";
                AppDatabase.getInstance(context).getWritableDatabase().execSQL(query, new Object[]{token});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns user_token of the last row the cursor visits. It returns an empty string when the
     * table is empty or the read throws, and null when the column holds NULL.
     */
    public static String getUserToken(Context context) {
        String usertoken = "";
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM user", null);
            if (cursor.moveToFirst()) {
                do {
                    usertoken = cursor.getString(cursor.getColumnIndex("user_token"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return usertoken;
    }

    /**
     * Uses the same pattern as getUserToken for the pincode column: the last row visited wins, and
     * the text "0" is returned when there is no row.
     */
    public static String getPincode(Context context) {
        String pincode = "0";
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM user", null);
            if (cursor.moveToFirst()) {
                do {
                    pincode = cursor.getString(cursor.getColumnIndex("pincode"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pincode;
    }

    /**
     * Parses user_current_pincode_case of the last user row and accepts only 1 to 5. Every other
     * outcome ends in an Exception with the message Invalid Pin Code Case, including the 0 left
     * when there is no row, the column is NULL or the text is not a number. Example: a stored "3"
     * returns 3, and a stored "7" throws.
     */
    public static int getPincodeCase(Context context) throws Exception {
        int pincodecase = 0;
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM user", null);
            if (cursor.moveToFirst()) {
                do {
                    pincodecase = Integer.parseInt(cursor.getString(cursor.getColumnIndex("user_current_pincode_case")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (pincodecase > 0 && pincodecase <= 5) {
            return pincodecase;
        } else {
            throw new Exception("Invalid Pin Code Case");
        }
    }


    /**
     * Looks up the timestamp stored for one parentid. It returns the last matching row's value, or
     * "0" when there is none. String.valueOf turns a null parentId into the text null, so that
     * case finds no row rather than failing.
     */
    public static String getVendorTimestamp(Context context, String parentId) {
        String timestamp = "0";
        try {
            String query = "SELECT * FROM vendor_timestamp where parentid = ?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(parentId)});
            if (cursor.moveToFirst()) {
                do {
                    timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Builds one Userdata for each user row whose user_token equals token. pincode and the pincode
     * case are parsed only when not NULL and are set to 0 otherwise.
     */
    public static ArrayList<Userdata> getUserByToken(Context context, String token) {
        ArrayList<Userdata> ret = new ArrayList<>();
        try {
            String query = "SELECT * FROM user where user_token = ?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(token)});
            if (cursor.moveToFirst()) {
                do {
                    Userdata apiResponseModel = new Userdata();
                    apiResponseModel.setUseremail(cursor.getString(cursor.getColumnIndex("email")));
                    apiResponseModel.setUserToken(cursor.getString(cursor.getColumnIndex("user_token")));
                    apiResponseModel.setCustId(cursor.getString(cursor.getColumnIndex("cust_id")));
                    apiResponseModel.setUsername(cursor.getString(cursor.getColumnIndex("user_name")));
                    apiResponseModel.setUsercurrentlat(cursor.getString(cursor.getColumnIndex("lat")));
                    apiResponseModel.setUsercurrentlong(cursor.getString(cursor.getColumnIndex("long")));
                    apiResponseModel.setUsercurrentlocation(cursor.getString(cursor.getColumnIndex("address")));
                    apiResponseModel.setUsermobile(cursor.getString(cursor.getColumnIndex("mobileno")));
                    // Text that does not parse as a number throws here, and the catch returns only
                    // the users built before that row.
                    apiResponseModel.setPincode(cursor.getString(cursor.getColumnIndex("pincode")) == null ? 0 : Long.parseLong(cursor.getString(cursor.getColumnIndex("pincode"))));
                    apiResponseModel.setUserCurrentPincodeCase(cursor.getString(cursor.getColumnIndex("user_current_pincode_case")) == null ? 0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("user_current_pincode_case"))));

                    ret.add(apiResponseModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the data column of the cms row with this id, or an empty string when no such row
     * exists.
     */
    public static String getCmsData(Context context, String id) {
        String content = "";
        try {
            String query = "SELECT * FROM cms where id = ?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    content = cursor.getString(cursor.getColumnIndex("data"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    /**
     * Maps every Faq row to a Data object in the order the cursor returns them, which the query
     * does not fix.
     */
    public static ArrayList<FaqResponseModel.Data> getFaqs(Context context) {
        ArrayList<FaqResponseModel.Data> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM Faq", null);
            if (cursor.moveToFirst()) {
                do {
                    FaqResponseModel.Data data = new FaqResponseModel.Data();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    data.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every saved address. The phone-number and picked-address columns of the table are
     * not mapped by this reader.
     */
    public static ArrayList<AddressListResponseModel.Data> getAddresses(Context context) {
        ArrayList<AddressListResponseModel.Data> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM address", null);
            if (cursor.moveToFirst()) {
                do {
                    AddressListResponseModel.Data data = new AddressListResponseModel.Data();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setAddress1(cursor.getString(cursor.getColumnIndex("address1")));
                    data.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
                    data.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    data.setState(cursor.getString(cursor.getColumnIndex("state")));
                    data.setZip(cursor.getString(cursor.getColumnIndex("zip")));
                    data.setName(cursor.getString(cursor.getColumnIndex("name")));
                    data.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    data.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    data.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every product_offer row, and each row's cart count comes from a second query. That
     * count is the cart row for the product, stock detail and offer when in_cart is true (any
     * case). For any other non-empty in_cart it is the sum of cart rows for the product, vendor
     * and offer. It is "0" when in_cart is null or empty.
     */
    public static ArrayList<OfferListResponseModel.Data> getOffers(Context context) {
        ArrayList<OfferListResponseModel.Data> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM product_offer", null);
            if (cursor.moveToFirst()) {
                do {
                    OfferListResponseModel.Data data = new OfferListResponseModel.Data();
                    String inCart = cursor.getString(cursor.getColumnIndex("in_cart"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                    String stock_detail_id = cursor.getString(cursor.getColumnIndex("stock_detail_id"));
                    String vendor_id = cursor.getString(cursor.getColumnIndex("vendor_id"));
                    String product_offer_id = cursor.getString(cursor.getColumnIndex("product_offer_id"));
                    data.setProduct_offer_id(cursor.getString(cursor.getColumnIndex("product_offer_id")));
                    data.setDiscount_price(cursor.getString(cursor.getColumnIndex("discount_price")));
                    data.setIn_cart(inCart);
                    data.setIn_stock(cursor.getString(cursor.getColumnIndex("in_stock")));
                    data.setStock_detail_id(stock_detail_id);
                    data.setProduct_id(product_id);
                    data.setProduct_price(cursor.getString(cursor.getColumnIndex("product_price")));
                    data.setProduct_image(cursor.getString(cursor.getColumnIndex("product_image")));
                    data.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
                    data.setVendor_id(cursor.getString(cursor.getColumnIndex("vendor_id")));
                    // A missing in_cart is treated as not in the cart, which avoids a cart query
                    // whose answer would be "0" anyway.
                    if (inCart != null && inCart.length() > 0) {
                        if (inCart.equalsIgnoreCase("true")) {
                            data.setCount(getOfferCartCount(context, product_id, stock_detail_id, product_offer_id));
                        } else {
                            data.setCount(getCartCountForOffer(context, product_id, vendor_id, product_offer_id));
                        }
                    } else {
                        data.setCount("0");
                    }
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the id, name and price of every membership plan as stored text.
     */
    public static ArrayList<PlanDisplayApiResponseModel.Data.Plandata> getMemberships(Context context) {
        ArrayList<PlanDisplayApiResponseModel.Data.Plandata> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM membership", null);
            if (cursor.moveToFirst()) {
                do {
                    PlanDisplayApiResponseModel.Data.Plandata data = new PlanDisplayApiResponseModel.Data.Plandata();
                    data.setPlan_id(cursor.getString(cursor.getColumnIndex("plan_id")));
                    data.setPlan_name(cursor.getString(cursor.getColumnIndex("plan_name")));
                    data.setPlan_price(cursor.getString(cursor.getColumnIndex("plan_price")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Orders come back highest id first. order_id is text, so it is cast to an integer for
     * sorting, which puts 10 above 9 instead of below it as plain text comparison would. is_return
     * goes through Boolean.parseBoolean, so only the text true (any case) gives true.
     */
    public static ArrayList<OrderlistResponseModel.Data> getOrders(Context context) {
        ArrayList<OrderlistResponseModel.Data> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM Myorder ORDER BY CAST(order_id as INT) DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    OrderlistResponseModel.Data data = new OrderlistResponseModel.Data();
                    data.setIsReturn(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_return"))));
                    data.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
                    data.setPrice(cursor.getString(cursor.getColumnIndex("order_price")));
                    data.setOrderStatus(cursor.getString(cursor.getColumnIndex("order_status")));
                    data.setOrderNumber(cursor.getString(cursor.getColumnIndex("order_number")));
                    data.setOrderDate(cursor.getString(cursor.getColumnIndex("order_date")));
                    data.setOrderCase(cursor.getString(cursor.getColumnIndex("order_case")));
                    data.setOrderTrackingNumber(cursor.getString(cursor.getColumnIndex("order_tracking_number")));
                    data.setTrackUrl(cursor.getString(cursor.getColumnIndex("track_url")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Notifications are sorted by numeric notification_id, highest first, for the same reason as
     * in getOrders. read is passed on as its stored text.
     */
    public static ArrayList<NotificationResponseModel.Data> getNotifications(Context context) {
        ArrayList<NotificationResponseModel.Data> list = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery("SELECT * FROM notification ORDER BY CAST(notification_id as INT) DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    NotificationResponseModel.Data data = new NotificationResponseModel.Data();
                    data.setNotification_id(cursor.getString(cursor.getColumnIndex("notification_id")));
                    data.setNotification_type(cursor.getString(cursor.getColumnIndex("notification_type")));
                    data.setNotification_title(cursor.getString(cursor.getColumnIndex("notification_title")));
                    data.setNotification_message(cursor.getString(cursor.getColumnIndex("notification_message")));
                    data.setPromo_code(cursor.getString(cursor.getColumnIndex("promo_code")));
                    data.setRead(cursor.getString(cursor.getColumnIndex("read")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the vendors of one category, sorted by delivery distance as a number, nearest first,
     * then by store name. A NULL distance sorts before all others because SQLite orders NULL
     * lowest, and it is handed on as an empty string so callers never see null there.
     */
    public static List<VendorResponseModel.Data> getVendorsByCategory(Context context, String category_id) {
        List<VendorResponseModel.Data> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM vendor where category_id = ? order by CAST(deliverydistance as float) asc,storename ASC";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(category_id)});
            if (cursor.moveToFirst()) {
                do {
                    VendorResponseModel.Data data = new VendorResponseModel.Data();
                    data.setVendorid(cursor.getString(cursor.getColumnIndex("vendorid")));
                    data.setName(cursor.getString(cursor.getColumnIndex("name")));
                    data.setStorename(cursor.getString(cursor.getColumnIndex("storename")));
                    data.setRating(cursor.getString(cursor.getColumnIndex("rating")));
                    data.setAuthorised(cursor.getString(cursor.getColumnIndex("authorised")));
                    data.setSponsor(cursor.getString(cursor.getColumnIndex("sponsor")));
                    data.setAuthorizedtext(cursor.getString(cursor.getColumnIndex("authorizedtext")));
                    data.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    data.setDeliverytime(cursor.getString(cursor.getColumnIndex("deliverytime")));
                    String deliverydistance = cursor.getString(cursor.getColumnIndex("deliverydistance"));
                    deliverydistance = deliverydistance == null ? "" : deliverydistance;
                    data.setDeliverydistance(deliverydistance);
                    data.setAddress1(cursor.getString(cursor.getColumnIndex("address1")));
                    data.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
                    data.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    data.setState(cursor.getString(cursor.getColumnIndex("state")));
                    data.setZip(cursor.getString(cursor.getColumnIndex("zip")));
                    data.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                    data.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                    data.setCategory_id(cursor.getString(cursor.getColumnIndex("category_id")));
                    data.setSponsor_position(cursor.getString(cursor.getColumnIndex("sponsor_position")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Removes every rating stored for one vendor. The id is bound as an argument, so it needs no
     * quoting.
     */
    public static void deleteVendorRatings(Context context, String vendorId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from vendorrating where vendorid = ?";
            String[] args = {String.valueOf(vendorId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every stored rating of one product, matched by product_id.
     */
    public static void deleteProductRatings(Context context, String productId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product_rating where product_id = ?";
            String[] args = {String.valueOf(productId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the child categories of one parent. The parent row itself is kept unless its own
     * parentid matches.
     */
    public static void deleteCategoriesByParent(Context context, String parentid) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from category where parentid = ?";
            String[] args = {String.valueOf(parentid)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes one vendor's row for one category only. The vendor's rows under other categories
     * stay.
     */
    public static void deleteVendor(Context context, String vendorId, String categoryId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from vendor where vendorid = ? and category_id = ?";
            String[] args = {String.valueOf(vendorId), String.valueOf(categoryId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every vendor row filed under one category.
     */
    public static void deleteVendorsByCategory(Context context, String categoryId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from vendor where category_id = ?";
            String[] args = {String.valueOf(categoryId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes an address only when both its id and its cid match.
     */
    public static void deleteAddress(Context context, String addressId, String customerId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from address where id = ? and cid = ?";
            String[] args = {String.valueOf(addressId), String.valueOf(customerId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every cached product of one category, whatever its vendor.
     */
    public static void deleteProductsByCategory(Context context, String categoryId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product where category_id = ?";
            String[] args = {String.valueOf(categoryId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every cached product of one vendor, across all categories.
     */
    public static void deleteProductsByVendor(Context context, String vendorId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product where vendor_id = ?";
            String[] args = {String.valueOf(vendorId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the cart rows for one product and stock detail, offer rows included, because the
     * query does not filter on is_offer.
     */
    public static void deleteCartItem(Context context, String productId, String stockDetailId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from Mycart where product_id = ? and stock_detail_id = ?";
            String[] args = {String.valueOf(productId), String.valueOf(stockDetailId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Removes the stock rows of one product. Their stock details and images are removed only by
     * the separate delete methods for those tables.
     */
    public static void deleteProductStock(Context context, String productId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product_stock where product_id = ?";
            String[] args = {String.valueOf(productId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the detail rows of one stock through a single execSQL with a bound argument.
     */
    public static void deleteProductStockDetail(Context context, String productStockId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product_stock_detail where product_stock_id = ?";
            db.execSQL(query, new Object[]{String.valueOf(productStockId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the images of one product stock, matched on both product and stock id.
     */
    public static void deleteProductImages(Context context, String productId, String productStockId) {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        try {
            String query = "delete from product_image where product_id = ? and product_stock_id = ?";
            String[] args = {String.valueOf(productId), String.valueOf(productStockId)};
            db.rawQuery(query, args).close();
            db.execSQL(query, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns one category's products, cheapest first. Ordering uses the price cast to an integer,
     * so 9.99 and 9.50 both count as 9 and keep no set order between them. product_price is read
     * with getDouble, which converts the stored text. The vendor name and store name come from the
     * product row's own name and storename columns.
     */
    public static ArrayList<CategoryResponseModel.Product> getProductsByCategory(Context context, String id) {
        ArrayList<CategoryResponseModel.Product> ret = new ArrayList<>();
        try {
            String query = "select * from product where category_id=? ORDER BY CAST( product_price as Int) asc ";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    CategoryResponseModel.Product data = new CategoryResponseModel.Product();
                    data.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
                    data.setProduct_image(cursor.getString(cursor.getColumnIndex("product_image")));
                    data.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
                    data.setProduct_price(cursor.getDouble(cursor.getColumnIndex("product_price")));
                    data.setVendor_id(cursor.getString(cursor.getColumnIndex("vendor_id")));
                    data.setIn_cart(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("in_cart"))));
                    data.setIn_stock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("in_stock"))));
                    data.setStock_detail_id(cursor.getString(cursor.getColumnIndex("product_stock_details_id")));
                    data.setMsp_discount(cursor.getInt(cursor.getColumnIndex("msp_discount")));
                    data.setMsp_discount_price(cursor.getDouble(cursor.getColumnIndex("msp_discount_price")));
                    CategoryResponseModel.UnitText unitText = new CategoryResponseModel.UnitText();
                    unitText.setStock_type(cursor.getString(cursor.getColumnIndex("stock_type")));
                    unitText.setStock_name(cursor.getString(cursor.getColumnIndex("stock_name")));
                    data.setUnit_text(unitText);
                    data.setVendor_name(cursor.getString(cursor.getColumnIndex("name")));
                    data.setVendor_store_name(cursor.getString(cursor.getColumnIndex("storename")));
                    ret.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Lists the child categories of parentId that vendor_category links to vendorid. For each one
     * it runs getProductsByVendorCategory to attach that vendor's products, so a call makes one
     * extra query per category. DISTINCT collapses a category linked more than once to the same
     * vendor.
     */
    public static ArrayList<CategoryResponseModel.Data> getSubCategories(Context context, String parentId, String vendorid) {
        ArrayList<CategoryResponseModel.Data> list = new ArrayList<>();
        try {
            String query = "select DISTINCT c.* from category c,vendor_category v where v.category_id =c.category_id and v.vendorid=? and c.parentid=?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(vendorid), String.valueOf(parentId)});
            if (cursor.moveToFirst()) {
                do {
                    CategoryResponseModel.Data data = new CategoryResponseModel.Data();
                    String category_id = cursor.getString(cursor.getColumnIndex("category_id"));
                    data.setCategory_id(cursor.getString(cursor.getColumnIndex("category_id")));
                    data.setCategory_image(cursor.getString(cursor.getColumnIndex("image")));
                    data.setCategory_name(cursor.getString(cursor.getColumnIndex("name")));
                    data.setCategory_level(cursor.getString(cursor.getColumnIndex("level")));
                    data.setParent_id(cursor.getString(cursor.getColumnIndex("parentid")));
                    data.setSegment_id(cursor.getString(cursor.getColumnIndex("segement_id")));
                    data.setCategory_description(cursor.getString(cursor.getColumnIndex("category_description")));
                    data.setProduct(getProductsByVendorCategory(context, category_id, vendorid));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns one vendor's products in one category, most viewed first and then by name.
     * msp_discount and msp_discount_price are parsed from text, so a NULL or non-numeric value
     * throws, and the catch returns only the products read before that row.
     */
    public static ArrayList<CategoryResponseModel.Product> getProductsByVendorCategory(Context context, String category_id, String vendor_id) {
        ArrayList<CategoryResponseModel.Product> ret = new ArrayList<>();
        try {
            String query = "select * from product where category_id=? and vendor_id=?  ORDER BY CAST( product_view_count as Int) desc, product_name asc";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(category_id), String.valueOf(vendor_id)});
            if (cursor.moveToFirst()) {
                do {
                    CategoryResponseModel.Product data = new CategoryResponseModel.Product();
                    data.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
                    data.setProduct_image(cursor.getString(cursor.getColumnIndex("product_image")));
                    // Backticks in the stored name are shown as apostrophes, so a stored Kid`s Toy
                    // is displayed as Kid's Toy.
                    if (cursor.getString(cursor.getColumnIndex("product_name")).contains("`")) {
                        String pname = cursor.getString(cursor.getColumnIndex("product_name")).replace("`", "'");
                        data.setProduct_name(pname);
                    } else {
                        data.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
                    }
                    data.setMembership_dicount(cursor.getDouble(cursor.getColumnIndex("membership_dicount")));
                    data.setProduct_price(cursor.getDouble(cursor.getColumnIndex("product_price")));
                    data.setIn_cart(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("in_cart"))));
                    data.setIn_stock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("in_stock"))));
                    data.setStock_detail_id(cursor.getString(cursor.getColumnIndex("product_stock_details_id")));
                    data.setProduct_view_count(cursor.getString(cursor.getColumnIndex("product_view_count")));
                    data.setMsp_discount(Float.parseFloat(cursor.getString(cursor.getColumnIndex("msp_discount"))));
                    data.setMsp_discount_price(Double.parseDouble(cursor.getString(cursor.getColumnIndex("msp_discount_price"))));
                    CategoryResponseModel.UnitText unitText = new CategoryResponseModel.UnitText();
                    unitText.setStock_name(cursor.getString(cursor.getColumnIndex("stock_name")));
                    unitText.setStock_type(cursor.getString(cursor.getColumnIndex("stock_type")));
                    data.setUnit_text(unitText);
                    ret.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns one vendor's ratings in ascending numeric id order, with the text id cast to an
     * integer for sorting.
     */
    public static ArrayList<VendorRatinglistResponseMOdel.Data> getVendorRatings(Context context, String vendorId) {
        ArrayList<VendorRatinglistResponseMOdel.Data> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM vendorrating where vendorid = ? ORDER BY CAST( vendor_rating_id as Int) asc ";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(vendorId)});
            if (cursor.moveToFirst()) {
                do {
                    VendorRatinglistResponseMOdel.Data data = new VendorRatinglistResponseMOdel.Data();
                    data.setId(cursor.getString(cursor.getColumnIndex("vendor_rating_id")));
                    data.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    data.setRating(cursor.getString(cursor.getColumnIndex("rating")));
                    data.setVendorid(cursor.getString(cursor.getColumnIndex("vendorid")));
                    data.setCustomer_name(cursor.getString(cursor.getColumnIndex("customer_name")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns one product's reviews in ascending numeric id order. review_images is handed on as
     * its stored text, together with the reply title and answer.
     */
    public static ArrayList<ProductRatingModel.Data> getProductRatings(Context context, String productId) {
        ArrayList<ProductRatingModel.Data> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM product_rating where product_id = ? ORDER BY CAST( product_rating_id as Int) asc ";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId)});
            if (cursor.moveToFirst()) {
                do {
                    ProductRatingModel.Data data = new ProductRatingModel.Data();
                    data.setId(cursor.getString(cursor.getColumnIndex("product_rating_id")));
                    data.setRating(cursor.getString(cursor.getColumnIndex("product_rating")));
                    data.setComment(cursor.getString(cursor.getColumnIndex("product_comment")));
                    data.setRating(cursor.getString(cursor.getColumnIndex("product_rating")));
                    data.setProductid(cursor.getString(cursor.getColumnIndex("product_id")));
                    data.setCustomer_name(cursor.getString(cursor.getColumnIndex("customer_name")));
                    data.setReply_title(cursor.getString(cursor.getColumnIndex("reply_title")));
                    data.setReviews_reply(cursor.getString(cursor.getColumnIndex("reply_answer")));
                    data.setsReviewImages(cursor.getString(cursor.getColumnIndex("review_images")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the vendorid of the last cart row for this product as an int. It returns 0 when the
     * product is not in the cart, and also when the value does not parse.
     */
    public static int getCartVendorId(String productId, Context ctx) {
        int ret = 0;
        try {
            String query = "select * from Mycart where product_id =?";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId)});
            if (cursor.moveToFirst()) {
                do {
                    ret = Integer.parseInt(cursor.getString(cursor.getColumnIndex("vendorid")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns every cart row sorted by vendorid. That column is text, so the sort is by characters
     * and vendor 10 comes before vendor 9. Each row costs one more query, getStoreName, and
     * instock is set to 1 for every row. Rows for one vendor stay together, which grouping by
     * vendor downstream can rely on.
     */
    public static ArrayList<MycartlocalResponseModel> getCartWithVendors(Context context) {
        ArrayList<MycartlocalResponseModel> ret = new ArrayList<>();
        try {
            String query = "select * from mycart" + " order by vendorid asc";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    MycartlocalResponseModel data = new MycartlocalResponseModel();
                    data.setCount(cursor.getString(cursor.getColumnIndex("count")));
                    data.setMycartid(cursor.getString(cursor.getColumnIndex("mycartid")));
                    data.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
                    data.setStock_detail_id(cursor.getString(cursor.getColumnIndex("stock_detail_id")));
                    data.setProduct_price(cursor.getString(cursor.getColumnIndex("price")));
                    data.setMembership_discount(cursor.getString(cursor.getColumnIndex("membership_discount")));
                    data.setMsp_discount(cursor.getString(cursor.getColumnIndex("msp_discount")));
                    data.setMsp_discount_price(cursor.getString(cursor.getColumnIndex("msp_discount_price")));
                    data.setIs_offer(cursor.getString(cursor.getColumnIndex("is_offer")));
                    data.setProduct_offer_id(cursor.getString(cursor.getColumnIndex("product_offer_id")));
                    data.setProductname(cursor.getString(cursor.getColumnIndex("product_name")));
                    data.setProduct_image(cursor.getString(cursor.getColumnIndex("productimage")));
                    data.setStock_id(cursor.getString(cursor.getColumnIndex("stock_id")));
                    data.setStock_name(cursor.getString(cursor.getColumnIndex("stockname")));
                    data.setStock_detail_name(cursor.getString(cursor.getColumnIndex("stock_detail_name")));
                    data.setVendorid(cursor.getString(cursor.getColumnIndex("vendorid")));
                    data.setVendorname(getStoreName(context, cursor.getString(cursor.getColumnIndex("product_id"))));
                    data.setInstock(1);
                    ret.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the store name of the first product row with this id, or an empty string when the
     * product is not cached.
     */
    private static String getStoreName(Context context, String productId) {
        String ret = "";
        try {
            String query = "select * from product where product_id = ?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId)});
            if (cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex("storename"));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Gives the total quantity of one product from one vendor in the cart, leaving out offer rows.
     * With one row, that row's count text is returned as stored. With several, the counts are
     * parsed and summed, so rows 2 and 3 give "5". With none, the result is "0". A count that does
     * not parse can only throw in the several-row case, and the result then stays "0".
     */
    public static String getCartCount(Context ctx, String productId, String vendorid) {
        String ret = "0";
        try {
            String query = "select * from Mycart where product_id = ? and vendorid = ? and is_offer='false'";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(vendorid)});
            if (cursor.moveToFirst()) {
                int total = 0;
                do {
                    // getCount is the same on every pass, so the loop takes one branch throughout.
                    if (cursor.getCount() == 1) {
                        ret = cursor.getString(cursor.getColumnIndex("count"));
                    } else if (cursor.getCount() > 1) {
                        total = total + Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
                    }
                } while (cursor.moveToNext());
                if (cursor.getCount() > 1) {
                    ret = String.valueOf(total);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Applies the same summing rule as getCartCount, keyed by the offer id and without the
     * is_offer filter, so it counts the cart rows added through that offer.
     */
    private static String getCartCountForOffer(Context ctx, String productId, String vendorid, String offerid) {
        String ret = "0";
        try {
            String query = "select * from Mycart where product_id = ? and vendorid = ? and product_offer_id = ?";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(vendorid), String.valueOf(offerid)});
            if (cursor.moveToFirst()) {
                int total = 0;
                do {
                    if (cursor.getCount() == 1) {
                        ret = cursor.getString(cursor.getColumnIndex("count"));
                    } else if (cursor.getCount() > 1) {
                        total = total + Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
                    }
                } while (cursor.moveToNext());
                if (cursor.getCount() > 1) {
                    ret = String.valueOf(total);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the count of the non-offer cart row for a product and stock detail. With several
     * matches it returns the last row's count, not a sum, and "0" when there is none.
     */
    public static String getCartCountByStock(Context ctx, String productId, String stockDetailId) {
        String ret = "0";
        try {
            String query = "select * from Mycart where product_id = ? and stock_detail_id = ? and is_offer='false'";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(stockDetailId)});
            if (cursor.moveToFirst()) {
                do {
                    ret = cursor.getString(cursor.getColumnIndex("count"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The count of the one cart row of this product, stock detail and vendor, or "0".
     */
    public static String getCartCountByStock(Context ctx, String productId, String stockDetailId, String vendorId) {
        // Only the first matching row is read, and any further matches are ignored.
        String ret = "0";
        try {
            String query = "select * from Mycart where product_id = ? and stock_detail_id = ? and vendorid = ? and is_offer='false'";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(stockDetailId), String.valueOf(vendorId)});
            if (cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex("count"));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the count of the cart row added for this product, stock detail and offer, with the
     * last match winning, or "0".
     */
    public static String getOfferCartCount(Context ctx, String productId, String stockDetailId, String offerId) {
        String ret = "0";
        try {
            String query = "select * from Mycart where product_id = ? and stock_detail_id = ? and product_offer_id = ?";
            Cursor cursor = AppDatabase.getInstance(ctx).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(stockDetailId), String.valueOf(offerId)});
            if (cursor.moveToFirst()) {
                do {
                    ret = cursor.getString(cursor.getColumnIndex("count"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Binds the same id to both conditions, so it returns the same rows as getSpecificationList
     * for that id. getProductDetails uses it while assembling a VendorItem.
     */
    private static ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> getSpecifications(Context cxt, String pid) {
        ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> list = new ArrayList<>();
        try {
            String query = "select * from product_specifications where product_id = ? and product_id = ? order by product_specification_id asc";
            Cursor cursor = AppDatabase.getInstance(cxt).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pid), String.valueOf(pid)});
            if (cursor.moveToFirst()) {
                do {
                    ProductDetailsResponse.Data.VendorItem.SpecificationListItem model = new ProductDetailsResponse.Data.VendorItem.SpecificationListItem();
                    model.setProductSpecificationId(cursor.getString(cursor.getColumnIndex("product_specification_id")));
                    model.setSpecificationName(cursor.getString(cursor.getColumnIndex("specification_name")));
                    model.setSpecificationValue(cursor.getString(cursor.getColumnIndex("specification_value")));
                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns one product's specification rows in ascending product_specification_id order, or an
     * empty list on failure.
     */
    public static ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> getSpecificationList(Context context, String productid) {
        ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> list = new ArrayList<>();
        try {
            String query = "select * from product_specifications where product_id = ? order by product_specification_id asc";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productid)});
            if (cursor.moveToFirst()) {
                do {
                    ProductDetailsResponse.Data.VendorItem.SpecificationListItem data = new ProductDetailsResponse.Data.VendorItem.SpecificationListItem();
                    data.setProductSpecificationId(cursor.getString(cursor.getColumnIndex("product_specification_id")));
                    data.setSpecificationName(cursor.getString(cursor.getColumnIndex("specification_name")));
                    data.setSpecificationValue(cursor.getString(cursor.getColumnIndex("specification_value")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Groups cart rows by vendorid and returns, per vendor, the item count and an amount. The
     * amount is msp_discount_price times count for members and price times count otherwise, and
     * SQLite converts the text columns for the arithmetic. Example: one vendor with count 2 at 50
     * and count 1 at 30 gives product_count 3 and amount 130. SizeInfo carries the count in top,
     * the amount in scale and the vendor id in left. Exceptions are not caught here.
     */
    public static ArrayList<SizeInfo> getCartSummaries(Context context, boolean isMember) {
        String queryWithSum;
        if (isMember)
            queryWithSum = "select vendorid, sum(count) AS \"product_count\", sum(msp_discount_price*count) AS \"total_member_amount_per_vendor\" from Mycart Group By vendorid";
        else
            queryWithSum = "select vendorid, sum(count) AS \"product_count\", sum(price*count) AS \"total_member_amount_per_vendor\" from Mycart Group By vendorid";
        SQLiteDatabase myDb = AppDatabase.getInstance(context).getWritableDatabase();
        ArrayList<SizeInfo> arrayList = new ArrayList<>();
        Cursor orderResults = myDb.rawQuery(queryWithSum, null);

        if (orderResults.moveToFirst()) {
            do {
                SizeInfo sizeInfo = new SizeInfo();
                sizeInfo.top = orderResults.getInt(orderResults.getColumnIndex("product_count"));
                sizeInfo.scale = orderResults.getFloat(orderResults.getColumnIndex("total_member_amount_per_vendor"));
                sizeInfo.left = orderResults.getInt(orderResults.getColumnIndex("vendorid"));
                arrayList.add(sizeInfo);
            } while (orderResults.moveToNext());
        }
        orderResults.close();
        return arrayList;
    }

    /**
     * Builds one Data per cached product row for each requested id. Each Data holds a single
     * VendorItem taken from the product row, with its specifications, plus a stock list from
     * getStocks, which also loads images and stock details. Ids that are not cached add nothing.
     * An exception on one id is printed, and the loop goes on to the next id.
     */
    public static ArrayList<ProductDetailsResponse.Data> getProductDetails(Context context, String[] productIds) {
        ArrayList<ProductDetailsResponse.Data> ret = new ArrayList<>();
        for (int i = 0; i < productIds.length; i++) {
            try {
                String query = "select DISTINCT p.* from product p where p.product_id=?";
                Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productIds[i])});
                if (cursor.moveToFirst()) {
                    do {
                        // Each Data is built fresh for its own product row, so different rows
                        // never share a VendorItem or list.
                        ProductDetailsResponse.Data pdc = new ProductDetailsResponse.Data();
                        ProductDetailsResponse.Data.VendorItem vendorItem = new ProductDetailsResponse.Data.VendorItem();
                        List<ProductDetailsResponse.Data.VendorItem> vendorItemList = new ArrayList<>();
                        String pid = cursor.getString(cursor.getColumnIndex("product_id"));

                        vendorItem.setProductId(pid);
                        vendorItem.setVendorId(cursor.getString(cursor.getColumnIndex("vendor_id")));
                        vendorItem.setRating(cursor.getString(cursor.getColumnIndex("product_rating")));
                        vendorItem.setProductAuthenticity(cursor.getString(cursor.getColumnIndex("product_authenticity")));
                        vendorItem.setProductDescription(cursor.getString(cursor.getColumnIndex("product_description")));
                        vendorItem.setProductBuyingGuide(cursor.getString(cursor.getColumnIndex("product_buying_guide")));
                        vendorItem.setIsWarranty(cursor.getString(cursor.getColumnIndex("is_warranty")));
                        vendorItem.setWarrnatyTime(cursor.getString(cursor.getColumnIndex("warrnaty_time")));
                        vendorItem.setVendorId(cursor.getString(cursor.getColumnIndex("vendor_id")));
                        vendorItem.setVendorStoreName(cursor.getString(cursor.getColumnIndex("storename")));
                        vendorItem.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                        vendorItem.setSpecificationList(getSpecifications(context, pid));
                        vendorItemList.add(vendorItem);
                        pdc.setVendor(vendorItemList);
                        pdc.setStock(getStocks(context, pid));
                        ret.add(pdc);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Formats a price text to one decimal using DecimalFormat's default half-even rounding, and ##
     * sets no minimum integer digits. Example: "12.34" gives "12.3", and 0.5 gives ".5". Text that
     * is not a number throws NumberFormatException.
     */
    private static String formatPrice(String price) {
        double value = Double.parseDouble(price);
        DecimalFormat decimalFormat = new DecimalFormat("##.0");
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * Returns one stock's detail rows in id order and reformats prices. A price is cut to one
     * decimal only when its fraction is not zero, so "12.50" becomes "12.5", while "12.00" and
     * "12" keep their stored text. in_stock is true only for the exact lowercase text true. A NULL
     * price, discount or in_stock throws, and the catch returns the details read before that row.
     */
    public static ArrayList<ProductDetailsResponse.Data.StockItem.StockDetailsItem> getStockDetails(Context context, String pstockid) {
        ArrayList<ProductDetailsResponse.Data.StockItem.StockDetailsItem> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM product_stock_detail where product_stock_id = ? order by product_stock_details_id asc";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pstockid)});
            if (cursor.moveToFirst()) {
                do {
                    ProductDetailsResponse.Data.StockItem.StockDetailsItem dItem = new ProductDetailsResponse.Data.StockItem.StockDetailsItem();
                    dItem.setProductStockDetailsId(cursor.getString(cursor.getColumnIndex("product_stock_details_id")));
                    dItem.setProductStockId(cursor.getString(cursor.getColumnIndex("product_stock_id")));
                    dItem.setProductStockName(cursor.getString(cursor.getColumnIndex("product_stock_name")));
                    dItem.setProductStock(cursor.getString(cursor.getColumnIndex("product_stock")));
                    dItem.setMspDiscountPrice(cursor.getString(cursor.getColumnIndex("msp_discount_price")));
                    dItem.setMspDiscount(cursor.getString(cursor.getColumnIndex("msp_discount")));
                    String price = cursor.getString(cursor.getColumnIndex("product_stock_price"));
                    dItem.setProductStockPrice(price);
                    if (price.contains(".")) {
                        double pvalue = Double.parseDouble(price);
                        if (pvalue % 1 != 0) { // => decimal is there
                            dItem.setProductStockPrice(formatPrice(price));
                        }
                    } else {
                        dItem.setProductStockPrice(price);
                    }

                    // The membership discount follows the same rule as the price: it is shortened
                    // only when the fraction is not zero.
                    String mprice = cursor.getString(cursor.getColumnIndex("membership_dicount"));
                    dItem.setMembershipDiscount(mprice);
                    if (mprice.contains(".")) {
                        double pvalue = Double.parseDouble(mprice);
                        if (pvalue % 1 != 0) { // => decimal is there
                            dItem.setMembershipDiscount(formatPrice(mprice));
                        }
                    } else {
                        dItem.setMembershipDiscount(mprice);
                    }

                    dItem.setIsOffer(cursor.getString(cursor.getColumnIndex("is_offer")));
                    dItem.setProductOfferId(cursor.getString(cursor.getColumnIndex("product_offer_id")));
                    dItem.setInStock(cursor.getString(cursor.getColumnIndex("in_stock")).equals("true"));
                    String discountPrice = cursor.getString(cursor.getColumnIndex("discount_price"));
                    dItem.setDiscountPrice(Integer.parseInt(discountPrice));
                    if (discountPrice.contains(".")) {
                        double pvalue = Double.parseDouble(discountPrice);
                        if (pvalue % 1 != 0) { // => decimal is there
                            dItem.setDiscountPrice(formatPrice(discountPrice));
                        }
                    } else {
                        dItem.setDiscountPrice(discountPrice);
                    }

                    list.add(dItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns true when at least one product row has this id. A query that throws also reports
     * false.
     */
    public static boolean productExists(String pid, Context context) {
        boolean exists = false;
        try {
            String query = "select * from product where product_id =?";
            Cursor cursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pid)});
            if (cursor.moveToFirst()) {
                do {
                    exists = true;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exists;
    }

    /**
     * For each product_stock row of the product, attaches that stock's image list and its detail
     * rows, which takes two more queries per stock row.
     */
    private static ArrayList<ProductDetailsResponse.Data.StockItem> getStocks(Context cxt, String pid) {
        ArrayList<ProductDetailsResponse.Data.StockItem> stocks = new ArrayList<>();
        try {
            String query = "SELECT * FROM product_stock where product_id = ?";
            Cursor cursor = AppDatabase.getInstance(cxt).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pid)});
            if (cursor.moveToFirst()) {
                do {
                    ProductDetailsResponse.Data.StockItem sd = new ProductDetailsResponse.Data.StockItem();
                    String productId = cursor.getString(cursor.getColumnIndex("product_id"));
                    String productstockId = cursor.getString(cursor.getColumnIndex("product_stock_id"));
                    sd.setColorName(cursor.getString(cursor.getColumnIndex("color_name")));
                    sd.setProductStockId(cursor.getString(cursor.getColumnIndex("product_stock_id")));
                    sd.setProductStockType(cursor.getString(cursor.getColumnIndex("product_stock_type")));
                    sd.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                    ArrayList<String> images = getProductImages(cxt, productId, productstockId);
                    sd.setImage(images);
                    sd.setStockDetails(getStockDetails(cxt, productstockId));
                    stocks.add(sd);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stocks;
    }

    /**
     * Finds the product that owns a stock id through a subquery on product_stock. It returns the
     * descriptive columns keyed by their names, or null when no product matches. If several stock
     * rows share the id, the scalar subquery uses the first one SQLite returns. Exceptions reach
     * the caller.
     */
    public static HashMap<String, String> getProductSummary(Context cxt, String productstockid) {
        String query = "SELECT product_id,product_buying_guide,product_description,is_warranty,warrnaty_time,product_authenticity,product_rating FROM product where product_id = (SELECT product_id FROM product_stock where product_stock_id = ?)";
        HashMap<String, String> hmaps = new HashMap<>();
        Cursor cursor = AppDatabase.getInstance(cxt).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productstockid)});
        if (cursor.moveToFirst()) {
            hmaps.put("product_id", cursor.getString(cursor.getColumnIndex("product_id")));
            hmaps.put("product_buying_guide", cursor.getString(cursor.getColumnIndex("product_buying_guide")));
            hmaps.put("product_description", cursor.getString(cursor.getColumnIndex("product_description")));
            hmaps.put("is_warranty", cursor.getString(cursor.getColumnIndex("is_warranty")));
            hmaps.put("warrnaty_time", cursor.getString(cursor.getColumnIndex("warrnaty_time")));
            hmaps.put("product_authenticity", cursor.getString(cursor.getColumnIndex("product_authenticity")));
            hmaps.put("product_rating", cursor.getString(cursor.getColumnIndex("product_rating")));
        } else {
            hmaps = null;
        }
        cursor.close();
        return hmaps;
    }

    /**
     * Returns the image texts of one product stock in ascending product_image_id order. That id is
     * an autoincrement integer, so when no ids are supplied the order is the order of insertion.
     */
    public static ArrayList<String> getProductImages(Context cxt, String pid, String productStockId) {
        ArrayList<String> images = new ArrayList<>();
        try {
            String query = "SELECT * FROM product_image where product_id = ? and product_stock_id = ? order by product_image_id asc";
            Cursor cursor = AppDatabase.getInstance(cxt).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pid), String.valueOf(productStockId)});
            if (cursor.moveToFirst()) {
                do {
                    images.add(cursor.getString(cursor.getColumnIndex("product_image")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return images;
    }

    /**
     * Maps a stock detail id to its parent product_stock_id, with the last match winning, or
     * returns an empty string when the id is unknown.
     */
    public static String getStockIdByDetail(Context cxt, String detailStockId) {
        String productstockid = "";
        try {
            String query = "SELECT * FROM product_stock_detail where product_stock_details_id = ?";

            Cursor cursor = AppDatabase.getInstance(cxt).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(detailStockId)});
            if (cursor.moveToFirst()) {
                do {
                    productstockid = cursor.getString(cursor.getColumnIndex("product_stock_id"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return productstockid;
    }

    /**
     * Returns the mean of the product's review ratings. With no reviews, AVG gives NULL and the
     * product row's own product_rating is used. When that row is missing too, the result is 0.
     * Example: reviews 4 and 5 give 4.5. AVG reads text that does not look like a number as 0, so
     * such a rating pulls the mean down. Both queries run before either result is used.
     */
    public static float getAverageRating(Context context, String productId) {
        String query = "select avg(product_rating) AS Avg_Product_Rating from product_rating where product_id=?";
        Cursor avgCursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(productId)});

        String productquery = "select product_rating from product where product_id=?";
        Cursor ratingCursor = AppDatabase.getInstance(context).getWritableDatabase().rawQuery(productquery, new String[]{String.valueOf(productId)});
        float productRating = 0;
        if (ratingCursor.moveToFirst()) productRating = ratingCursor.getFloat(ratingCursor.getColumnIndex("product_rating"));
        ratingCursor.close();

        // The finally block closes the average cursor on both return paths. The rating cursor was
        // already closed above.
        try {
            if (avgCursor.moveToFirst() && !avgCursor.isNull(avgCursor.getColumnIndex("Avg_Product_Rating"))) {
                return avgCursor.getFloat(avgCursor.getColumnIndex("Avg_Product_Rating"));
            } else{
                return productRating;
            }
        } finally {
            avgCursor.close();
        }
    }


    /**
     * Runs only when no database file exists and creates every table at the current schema in one
     * pass. A change here needs a matching step in onUpgrade, or existing installs keep the old
     * layout. Columns declared only as PRIMARY KEY NOT NULL carry no type. The keys of these maps
     * are the column names the readers look up.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {

        //Faq table
        Hashtable<String, String> faqtable = new Hashtable<>();
        faqtable.put("id", "PRIMARY KEY NOT NULL");
        faqtable.put("question", "VARCHAR");
        faqtable.put("answer", "VARCHAR");
        createTable(db, "Faq", faqtable);

        //Cms table
        Hashtable<String, String> cmsTable = new Hashtable<>();
        cmsTable.put("id", "PRIMARY KEY NOT NULL");
        cmsTable.put("type", "VARCHAR");
        cmsTable.put("data", "VARCHAR");
        createTable(db, "cms", cmsTable);


        // Tables that onUpgrade also rebuilds have their own create methods, so both paths create
        // them from one definition.
        createUserTable(db);
        createAddressTable(db);
        createNotificationTable(db);
        createCartTable(db);
        createOrderTable(db);

        Hashtable<String, String> segment = new Hashtable<>();
        segment.put("segement_id", "PRIMARY KEY NOT NULL");
        segment.put("name", "VARCHAR");
        segment.put("image", "VARCHAR");
        segment.put("status", "VARCHAR");
        createTable(db, "segment", segment);

        // create category table..
        createCategoryTable(db);

        //Vendor table
        Hashtable<String, String> vendor = new Hashtable<>();
        vendor.put("vendorid", "VARCHAR");
        vendor.put("name", "VARCHAR");
        vendor.put("storename", "VARCHAR");
        vendor.put("rating", "VARCHAR");
        vendor.put("authorised", "VARCHAR");
        vendor.put("sponsor", "VARCHAR");
        vendor.put("authorizedtext", "VARCHAR");
        vendor.put("image", "VARCHAR");
        vendor.put("deliverytime", "VARCHAR");
        vendor.put("deliverydistance", "VARCHAR");
        vendor.put("address1", "VARCHAR");
        vendor.put("address2", "VARCHAR");
        vendor.put("city", "VARCHAR");
        vendor.put("state", "VARCHAR");
        vendor.put("zip", "VARCHAR");
        vendor.put("lat", "VARCHAR");
        vendor.put("lng", "VARCHAR");
        vendor.put("distance", "VARCHAR");
        vendor.put("category_id", "VARCHAR");
        vendor.put("sponsor_position", "VARCHAR");
        createTable(db, "vendor", vendor);

        // Autoincrement ids let several timestamps exist for one parentid. getVendorTimestamp then
        // returns the last one it reads.
        Hashtable<String, String> vendorTimeStamp = new Hashtable<>();
        vendorTimeStamp.put("vendor_timestamp_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        vendorTimeStamp.put("parentid", "VARCHAR");
        vendorTimeStamp.put("timestamp", "VARCHAR");
        createTable(db, "vendor_timestamp", vendorTimeStamp);

        // Links vendors to categories. getSubCategories joins through it, and the autoincrement id
        // allows the same pair more than once.
        Hashtable<String, String> vendorCategory = new Hashtable<>();
        vendorCategory.put("vendor_category_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        vendorCategory.put("vendorid", "VARCHAR");
        vendorCategory.put("category_id", "VARCHAR");
        createTable(db, "vendor_category", vendorCategory);

        createVendorRatingTable(db);

        createProductTable(db);

        createProductImageTable(db);

        createProductRatingTable(db);

        // The specification id is the key, so re-inserting a specification through insertRows
        // replaces the old one.
        Hashtable<String, String> compare = new Hashtable<>();
        compare.put("product_specification_id", "PRIMARY KEY NOT NULL");
        compare.put("product_id", "VARCHAR");
        compare.put("specification_name", "VARCHAR");
        compare.put("specification_value", "VARCHAR");
        createTable(db, "product_specifications", compare);

        //Product offers
        Hashtable<String, String> productOffers = new Hashtable<>();
        productOffers.put("product_offer_id", "PRIMARY KEY NOT NULL");
        productOffers.put("product_id", "VARCHAR");
        productOffers.put("product_name", "VARCHAR");
        productOffers.put("product_price", "VARCHAR");
        productOffers.put("product_image", "VARCHAR");
        productOffers.put("discount_price", "VARCHAR");
        productOffers.put("in_stock", "VARCHAR");
        productOffers.put("in_cart", "VARCHAR");
        productOffers.put("stock_detail_id", "VARCHAR");
        productOffers.put("stock_id", "VARCHAR");
        productOffers.put("vendor_id", "VARCHAR");
        createTable(db, "product_offer", productOffers);

        Hashtable<String, String> stock = new Hashtable<>();
        stock.put("product_stock_id", "PRIMARY KEY NOT NULL");
        stock.put("product_id", "VARCHAR");
        stock.put("color_name", "VARCHAR");
        stock.put("product_stock_type", "VARCHAR");
        createTable(db, "product_stock", stock);

        createProductStockDetailTable(db);

        Hashtable<String, String> membership = new Hashtable<>();
        membership.put("plan_id", "PRIMARY KEY NOT NULL");
        membership.put("plan_name", "VARCHAR");
        membership.put("plan_price", "VARCHAR");
        createTable(db, "membership", membership);

    }

    /**
     * The cart keys rows by an autoincrement mycartid, so one product and stock detail can appear
     * in several rows. The count readers therefore sum the rows or take the last match. Prices and
     * counts are stored as VARCHAR and are converted only inside queries.
     */
    private static void createCartTable(SQLiteDatabase db) {
        Hashtable<String, String> myCarttable = new Hashtable<>();
        myCarttable.put("mycartid", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        myCarttable.put("product_id", "VARCHAR");
        myCarttable.put("vendorid", "VARCHAR");
        myCarttable.put("price", "VARCHAR");
        myCarttable.put("count", "VARCHAR");
        myCarttable.put("membership_discount", "VARCHAR");
        myCarttable.put("productimage", "VARCHAR");
        myCarttable.put("product_name", "VARCHAR");
        myCarttable.put("is_offer", "VARCHAR");
        myCarttable.put("product_offer_id", "VARCHAR");
        myCarttable.put("stock_detail_id", "VARCHAR");
        myCarttable.put("stock_id", "VARCHAR");
        myCarttable.put("stockname", "VARCHAR");
        myCarttable.put("stock_detail_name", "VARCHAR");
        myCarttable.put("msp_discount_price", "VARCHAR");
        myCarttable.put("msp_discount", "VARCHAR");
        createTable(db, "Mycart", myCarttable);
    }

    /**
     * order_id is the primary key, so an order inserted again through insertRows replaces the
     * stored one. The table is recreated empty by the version 4 and 8 upgrade steps.
     */
    private static void createOrderTable(SQLiteDatabase db) {
        Hashtable<String, String> myOrdermap = new Hashtable<>();
        myOrdermap.put("is_return", "VARCHAR");
        myOrdermap.put("order_id", "PRIMARY KEY NOT NULL");
        myOrdermap.put("order_number", "VARCHAR");
        myOrdermap.put("product_id", "VARCHAR");
        myOrdermap.put("order_price", "VARCHAR");
        myOrdermap.put("order_status", "VARCHAR");
        myOrdermap.put("product_name", "VARCHAR");
        myOrdermap.put("product_image", "VARCHAR");
        myOrdermap.put("product_quantity", "VARCHAR");
        myOrdermap.put("order_date", "VARCHAR");
        myOrdermap.put("vendor_id", "VARCHAR");
        myOrdermap.put("vendor_name", "VARCHAR");
        myOrdermap.put("vendor_store_name", "VARCHAR");
        myOrdermap.put("order_case", "VARCHAR");
        myOrdermap.put("order_tracking_number", "VARCHAR");
        myOrdermap.put("track_url", "VARCHAR");
        createTable(db, "Myorder", myOrdermap);
    }

    /**
     * The last five columns of this table are the ones the version 4 upgrade adds through
     * addColumns to older files.
     */
    private static void createAddressTable(SQLiteDatabase db) {
        Hashtable<String, String> addressTable = new Hashtable<>();
        addressTable.put("id", "PRIMARY KEY NOT NULL");
        addressTable.put("address1", "VARCHAR");
        addressTable.put("address2", "VARCHAR");
        addressTable.put("city", "VARCHAR");
        addressTable.put("state", "VARCHAR");
        addressTable.put("zip", "VARCHAR");
        addressTable.put("name", "VARCHAR");
        addressTable.put("date", "VARCHAR");
        addressTable.put("userPickedAddress", "VARCHAR");
        addressTable.put("mobileNumber", "VARCHAR");
        addressTable.put("alternativeMobileNumber", "VARCHAR");
        addressTable.put("latitude", "VARCHAR");
        addressTable.put("longitude", "VARCHAR");
        createTable(db, "address", addressTable);
    }

    /**
     * Rebuilt empty by the version 7 step of onUpgrade, like the address and rating tables.
     */
    private static void createNotificationTable(SQLiteDatabase db) {
        Hashtable<String, String> myNotificationmap = new Hashtable<>();
        myNotificationmap.put("notification_id", "PRIMARY KEY NOT NULL");
        myNotificationmap.put("notification_message", "VARCHAR");
        myNotificationmap.put("notification_title", "VARCHAR");
        myNotificationmap.put("notification_type", "VARCHAR");
        myNotificationmap.put("promo_code", "VARCHAR");
        myNotificationmap.put("read", "VARCHAR");
        createTable(db, "notification", myNotificationmap);
    }

    /**
     * id is an autoincrement integer and user_token has a default, so the version 7 rebuild can
     * restore the other columns without supplying either.
     */
    private static void createUserTable(SQLiteDatabase db) {

        //Create User table
        Hashtable<String, String> userMap = new Hashtable<>();
        userMap.put("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        userMap.put("user_token", "VARCHAR DEFAULT ` `");
        userMap.put("cust_id", "VARCHAR");
        userMap.put("user_name", "VARCHAR");
        userMap.put("mobileno", "VARCHAR");
        userMap.put("email", "VARCHAR");
        userMap.put("lat", "VARCHAR");
        userMap.put("long", "VARCHAR");
        userMap.put("address", "VARCHAR");
        userMap.put("pincode", "VARCHAR");
        userMap.put("user_current_pincode_case", "VARCHAR");
        createTable(db, "user", userMap);
    }

    /**
     * Adds each name as a VARCHAR column with its own ALTER TABLE. SQLite fills existing rows with
     * NULL. Adding a column that already exists throws, and inside onUpgrade that skips every
     * later step.
     */
    private static void addColumns(SQLiteDatabase db, String tablename, String[] colNames) {
        for (int i = 0; i < colNames.length; i++) {
            db.execSQL("ALTER TABLE " + tablename + " ADD COLUMN " + colNames[i] + " VARCHAR");
        }

    }


    /**
     * Dropped and recreated empty by the version 3 step, so cached categories are fetched again.
     */
    private static void createCategoryTable(SQLiteDatabase db) {
        Hashtable<String, String> categorytable = new Hashtable<String, String>();
        categorytable.put("category_id", "PRIMARY KEY NOT NULL");
        categorytable.put("name", "VARCHAR");
        categorytable.put("image", "VARCHAR");
        categorytable.put("future_image", "VARCHAR");
        categorytable.put("level", "VARCHAR");
        categorytable.put("category_description", "VARCHAR");
        categorytable.put("category_discount_label", "VARCHAR");
        categorytable.put("parentid", "VARCHAR");
        categorytable.put("status", "VARCHAR");
        categorytable.put("segement_id", "VARCHAR");
        createTable(db, "category", categorytable);
    }

    /**
     * Dropped and recreated empty by the version 7 step.
     */
    private static void createVendorRatingTable(SQLiteDatabase db) {
        Hashtable<String, String> vrating = new Hashtable<>();
        vrating.put("vendor_rating_id", "PRIMARY KEY NOT NULL");
        vrating.put("vendorid", "VARCHAR");
        vrating.put("comment", "VARCHAR");
        vrating.put("customer_name", "VARCHAR");
        vrating.put("rating", "VARCHAR");
        createTable(db, "vendorrating", vrating);
    }

    /**
     * Repeated puts of is_return_policy overwrite one key, so the table gets a single such column.
     * Products are recreated empty by the version 3 and 6 steps, and any column change here takes
     * effect only through such a step.
     */
    private static void createProductTable(SQLiteDatabase db) {
        Hashtable<String, String> product = new Hashtable<>();
        product.put("product_id", "PRIMARY KEY NOT NULL");
        product.put("vendor_id", "VARCHAR");
        product.put("name", "VARCHAR");
        product.put("storename", "VARCHAR");
        product.put("segment_id", "VARCHAR");
        product.put("category_id", "VARCHAR");
        product.put("brand_name", "VARCHAR");
        product.put("product_name", "VARCHAR");
        product.put("product_price", "VARCHAR");
        product.put("product_rating", "VARCHAR");
        product.put("product_description", "VARCHAR");
        product.put("product_buying_guide", "VARCHAR");
        product.put("product_authenticity", "VARCHAR");
        product.put("is_warranty", "VARCHAR");
        product.put("warrnaty_time", "VARCHAR");
        product.put("is_return_policy", "VARCHAR");
        product.put("is_return_policy", "VARCHAR");
        product.put("is_return_policy", "VARCHAR");
        product.put("product_image", "VARCHAR");
        product.put("product_stock_details_id", "VARCHAR");
        product.put("in_stock", "VARCHAR");
        product.put("in_cart", "VARCHAR");
        product.put("stock_name", "VARCHAR");
        product.put("stock_type", "VARCHAR");
        product.put("membership_dicount", "VARCHAR");
        product.put("product_view_count", "VARCHAR");
        product.put("msp_discount", "VARCHAR");
        product.put("msp_discount_price", "VARCHAR");
        createTable(db, "product", product);
    }

    /**
     * reply_answer, reply_title and review_images are the columns the version 9 step adds to older
     * tables.
     */
    private static void createProductRatingTable(SQLiteDatabase db) {
        Hashtable<String, String> prating = new Hashtable<String, String>();
        prating.put("product_rating_id", "PRIMARY KEY NOT NULL");
        prating.put("product_id", "VARCHAR");
        prating.put("product_rating", "VARCHAR");
        prating.put("customer_name", "VARCHAR");
        prating.put("product_comment", "VARCHAR");
        prating.put("reply_answer","VARCHAR");
        prating.put("reply_title","VARCHAR");
        prating.put("review_images","VARCHAR");
        createTable(db, "product_rating", prating);
    }

    /**
     * in_stock is the column the version 4 step adds to tables that were not recreated by the
     * version 3 step.
     */
    private static void createProductStockDetailTable(SQLiteDatabase db) {
        Hashtable<String, String> pstockdetail = new Hashtable<>();
        pstockdetail.put("product_stock_details_id", "PRIMARY KEY NOT NULL");
        pstockdetail.put("product_stock_id", "VARCHAR");
        pstockdetail.put("product_stock", "VARCHAR");
        pstockdetail.put("product_stock_name", "VARCHAR");
        pstockdetail.put("product_stock_price", "VARCHAR");
        pstockdetail.put("membership_dicount", "VARCHAR");
        pstockdetail.put("discount_price", "VARCHAR");
        pstockdetail.put("is_offer", "VARCHAR");
        pstockdetail.put("product_offer_id", "VARCHAR");
        pstockdetail.put("msp_discount", "VARCHAR");
        pstockdetail.put("msp_discount_price", "VARCHAR");
        pstockdetail.put("in_stock", "VARCHAR");
        createTable(db, "product_stock_detail", pstockdetail);
    }

    /**
     * The autoincrement id gives getProductImages its insertion order.
     */
    private static void createProductImageTable(SQLiteDatabase db) {
        Hashtable<String, String> image = new Hashtable<>();
        image.put("product_image_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        image.put("product_id", "VARCHAR");
        image.put("product_stock_id", "VARCHAR");
        image.put("product_image", "VARCHAR");
        createTable(db, "product_image", image);
    }

    /**
     * Joins each name and definition into create table name(col def,...) and cuts the trailing
     * comma before the closing parenthesis. Column order follows the Hashtable's iteration order,
     * not the order of the puts, so no code may depend on column positions. Example: {id=PRIMARY
     * KEY NOT NULL, data=VARCHAR} can give create table cms(data VARCHAR,id PRIMARY KEY NOT NULL).
     * Without IF NOT EXISTS it throws when the table already exists.
     */
    private static void createTable(SQLiteDatabase db, String tablename, Hashtable<String, String> parameters) {
        String query = "create table " + tablename + "(";
        Set<String> keys = parameters.keySet();
        for (String key : keys) {
            query += (key + " " + parameters.get(key) + ",");
        }
        query = query.substring(0, query.length() - 1);
        query += ")";
        db.execSQL(query);
    }

    /**
     * IF EXISTS lets an upgrade step drop a table that an older schema never had. Errors are only
     * printed.
     */
    private static void dropTable(SQLiteDatabase db, String tablename) {
        try {
            String droptable = "DROP TABLE IF EXISTS " + tablename;
            db.execSQL(droptable);
            Log.d("drop", "Dropped table successfully..");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts one row through ContentValues, so values are bound rather than quoted.
     * SQLiteDatabase.insert returns -1 instead of throwing when a constraint such as a duplicate
     * primary key fails, so the stored row then stays unchanged.
     */
    public final void insertValues(Hashtable<String, String> hashtable, String tablename) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            Set<String> keys = hashtable.keySet();
            for (String key : keys) {
                values.put(key, hashtable.get(key));
            }
            database.insert(tablename, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties a table but keeps its definition, and errors are only printed.
     */
    public final void deleteAllRows(String tablename) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(tablename, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties each named table in turn, with no transaction and no catch. An unknown name throws
     * after the earlier tables have already been cleared.
     */
    public final void deleteTables(ArrayList<String> tables) {
        SQLiteDatabase database = this.getWritableDatabase();
        for (int i = 0; i < tables.size(); i++) {
            database.delete(tables.get(i), null, null);
        }

    }

    /**
     * Builds DELETE FROM t WHERE with every key=value pair joined by AND. Values go in unquoted,
     * so text needs quotes from the caller. Example: {cid='3', id='7'} gives DELETE FROM address
     * WHERE  cid='3'  AND  id='7', with pair order following the map. An empty map leaves a bare
     * WHERE, so the statement fails and the error is printed.
     */
    public final void deleteWhere(String tableName, Hashtable<String, String> tableValues) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            String deleteQuery = "DELETE FROM " + tableName + " WHERE ";
            int i = 0;
            Set<String> keys = tableValues.keySet();
            for (String key : keys) {
                if (i == tableValues.size() - 1) {
                    deleteQuery += " " + key + "=" + tableValues.get(key);
                } else {
                    deleteQuery += " " + key + "=" + tableValues.get(key) + "  AND ";
                }
                i = i + 1;
            }
            database.rawQuery(deleteQuery, null).close();
            database.execSQL(deleteQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the given columns through ContentValues, which binds the new values. The WHERE is
     * columnName='where', with the value placed between single quotes as given. Every row whose
     * column equals that text is updated.
     */
    public final void updateWhere(Hashtable<String, String> insertValues, String columnName, String where, String tableName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            Set<String> keySet = insertValues.keySet();
            for (String key : keySet) {
                contentValues.put(key, insertValues.get(key));
            }
            database.update(tableName, contentValues, columnName + "=" + "'" + where + "'", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each step runs when the stored version is below its number, so the steps are cumulative and
     * run in ascending order. A version 2 file passes through every block, and a version 8 file
     * through the last one only. Dropped tables lose their cached rows and come back empty. All
     * steps share one try, so an exception skips the rest. It is caught, so onUpgrade returns
     * normally and the helper still records version 9.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d("onUpgrade called", "Old Version:" + oldVersion + "and upgrade to newVersion::" + newVersion);
        try {
            if (oldVersion < 3) {
                dropTable(database, "Mycart");
                dropTable(database, "product");
                dropTable(database, "product_stock_detail");
                dropTable(database, "category");
                dropTable(database, "product_image");
                createCartTable(database);
                createProductTable(database);
                createProductStockDetailTable(database);
                createCategoryTable(database);
                createProductImageTable(database);
            }
            if (oldVersion < 4) {

                String user_add_column[] = {"pincode", "user_current_pincode_case"};
                addColumns(database, "user", user_add_column);

                String address_add_column[] = {"userPickedAddress", "mobileNumber", "alternativeMobileNumber", "latitude", "longitude"};
                addColumns(database, "address", address_add_column);

                String product_add_column[] = {"in_stock"};
                // A file older than version 3 has just had product_stock_detail recreated with
                // in_stock by the step above. The column is therefore added only when that table
                // came through unchanged.
                if (oldVersion >= 3) {
                    addColumns(database, "product_stock_detail", product_add_column);
                }
                dropTable(database, "Myorder");
                createOrderTable(database);
            }
            // Recreating product picks up whatever columns createProductTable defines now, and the
            // cached products are lost.
            if (oldVersion < 6) {
                dropTable(database, "product");
                createProductTable(database);
            }
            // The notification, address and both rating tables are dropped here and recreated
            // after the user rebuild below.
            if (oldVersion < 7) {
                dropTable(database, "notification");
                dropTable(database, "address");
                dropTable(database, "product_rating");
                dropTable(database, "vendorrating");
                dropTable(database, "vendorrating");
                String user_column = "user_name,mobileno,email,lat,long,address,pincode,user_current_pincode_case";
                // rebuild the user table, keeping only the columns listed above
                String tableName = "user";
                String backUpTableName = tableName + "_Backup";
                // The temporary table holds the eight kept columns while user is dropped. id,
                // user_token and cust_id are not copied, so every user row comes back with a new
                // id, the column default for user_token and a NULL cust_id. saveUserToken must run
                // again before getUserToken returns a real token.
                String alterTable = "CREATE TEMPORARY TABLE " + backUpTableName + " (user_name VARCHAR,mobileno VARCHAR,email VARCHAR,lat VARCHAR,long VARCHAR,address VARCHAR,pincode VARCHAR,user_current_pincode_case VARCHAR)";
                database.execSQL(alterTable);

                String backUpTable = "INSERT INTO " + backUpTableName + " SELECT " + user_column + " FROM " + tableName;
                database.execSQL(backUpTable);

                String dropOriginalTable = "DROP TABLE " + tableName;
                database.execSQL(dropOriginalTable);

                // tableName is fixed to user just above, so this switch always takes its one case.
                switch (tableName) {
                    case "user":
                        createUserTable(database);
                        break;
                }

                // Listing the columns on both sides lets the new table fill id and user_token
                // itself, in the same order as the temporary copy.
                String restoreBackupToNewTable = "INSERT INTO " + tableName + "(" + user_column + ") SELECT " + user_column + " FROM " + backUpTableName;
                database.execSQL(restoreBackupToNewTable);

                String dropBackupTable = "DROP TABLE " + backUpTableName;
                database.execSQL(dropBackupTable);
                Log.d("Migration", "Deleted column from " + tableName);


                createNotificationTable(database);
                createAddressTable(database);
                createProductRatingTable(database);
                createVendorRatingTable(database);
            }
            if (oldVersion < 8) {
                dropTable(database, "Myorder");
                createOrderTable(database);
            }
            // Adds the reply and review image columns to product_rating tables created before
            // version 9. Tables recreated by the version 7 step already have them, so for a file
            // older than 7 this ALTER throws and the error is only printed.
            if(oldVersion < 9){
                String product_rating_add_columns[] = {"reply_answer","reply_title","review_images"};
                addColumns(database, "product_rating", product_rating_add_columns);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
