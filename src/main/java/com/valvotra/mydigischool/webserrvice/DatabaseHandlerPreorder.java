/*
 * Keeps a preorder cart in a local SQLite table, one row per AddToCart call, and serves it back in
 * several forms: a list of maps with every column (getServices), a JSON array of id, quantity and
 * total price (getOrderList), summed totals and counts, and existence checks by item id. Rows are
 * removed by item, by category or all at once, and quantity and total price are changed per item
 * and category. Prices and quantities are stored as text and parsed only when totals are computed.
 * SQLiteOpenHelper creates the table lazily, the first time any method asks for a readable or
 * writable database.
 */
package com.valvotra.mydigischool.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandlerPreorder extends SQLiteOpenHelper {

    /**
     * Single table holding every cart row; the create, drop, query, update and delete statements
     * below all build their SQL from this name.
     */
    public static final String TableNameCartList = "preorderTable";


    /**
     * Auto-increment primary key; it is the only column that tells apart two rows added with the
     * same item id, since AddToCart inserts without checking for an existing row.
     */
    public static final String Key_autoId="outoid";
    public static final String Key_ItemId = "itemid";
    public static final String Key_ItemName = "itemname";
    public static final String Key_ItemBrand = "itembrand";
    public static final String Key_product_type = "product_type";
    public static final String Key_TotalItemPrice = "totalprice";
    public static final String Key_TotalSpecialPrice = "specialprice";
    public static final String Key_ActualItemPrice = "actualprice";
    public static final String Key_ActualSpecialPrice = "actualspecialprice";
    public static final String Key_product_unit_price = "product_unit_price";
    public static final String Key_itemQty = "quantity";
    public static final String Key_ItemDescription = "item_description";
    public static final String Key_ItemImage = "item_image";
    /**
     * AddToCart puts no value for this column, so rows it inserts read back with null here.
     */
    public static final String Key_Other = "other";

    public static final String Key_categoryId = "categoryid";
    public static final String Key_CategoryName = "categoryname";


    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which drops and
     * recreates the table, so every stored preorder row is discarded.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "preorder";
    ProfileSessionManager profSession;
    public DatabaseHandlerPreorder(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        profSession = new ProfileSessionManager(context);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the auto id and item id are INTEGER; prices and quantities are TEXT, so the totals
        // methods must parse them and fail if a row holds a non-numeric value.
        String CREATE_CART_TABLE = "CREATE TABLE " + TableNameCartList +
                "("
                + Key_autoId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Key_ItemId + " INTEGER,"
                + Key_ItemName + " TEXT,"
                + Key_TotalItemPrice +" TEXT,"
                + Key_itemQty +" TEXT,"
                + Key_ActualItemPrice+" TEXT,"
                + Key_ItemDescription +" TEXT,"
                + Key_ItemImage +" TEXT,"
                + Key_TotalSpecialPrice +" TEXT,"
                + Key_ActualSpecialPrice+" TEXT,"
                + Key_Other+" TEXT,"

                + Key_categoryId+" TEXT,"
                + Key_CategoryName+" TEXT,"
                + Key_ItemBrand+" TEXT,"
                + Key_product_type+" TEXT,"
                + Key_product_unit_price+" TEXT"


                + ")";
        System.out.println("Table Created "+CREATE_CART_TABLE);
        db.execSQL(CREATE_CART_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TableNameCartList);
        // Create tables again
        onCreate(db);
    }

   /**
    * Inserts a new row on every call, even when the item id is already present; callers that want
    * one row per item check with CheckExistItemOrNot first and use updateOneQuantityAndPrice
    * instead.
    */
   public String AddToCart(String product_id,String product_name,String product_brand,String totalproduct_price,String actualproduct_price,String product_unit_price,String Totaloffer_price,String Actualoffer_price,String product_description,String product_type,String Product_image,String Product_Qty,String category_id,String Category_name){
       // "1" is returned after the insert and close finish, "0" if either throws.
       String status="0";
        SQLiteDatabase db = this.getWritableDatabase();
        try{


        ContentValues values = new ContentValues();
        values.put(Key_ItemId, product_id);
        values.put(Key_ItemName, product_name);

        values.put(Key_ItemBrand, product_brand);
        values.put(Key_TotalItemPrice, totalproduct_price);
        values.put(Key_ActualItemPrice, actualproduct_price);
        values.put(Key_product_unit_price, product_unit_price);

        values.put(Key_TotalSpecialPrice, Totaloffer_price);
        values.put(Key_ActualSpecialPrice, Actualoffer_price);

        values.put(Key_ItemDescription, product_description);
        values.put(Key_product_type, product_type);

        values.put(Key_ItemImage, Product_image);
        values.put(Key_itemQty, Product_Qty);

        values.put(Key_categoryId, category_id);
        values.put(Key_CategoryName, Category_name);

        // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, so
        // the status returned below reflects only whether an exception was raised.
        db.insert(TableNameCartList, null, values);
        db.close();
        status="1";
        }catch (Exception e){
            status="0";
        }
        return status;
    }



    /**
     * Returns one map per row, keyed by the column-name constants, in the order the unsorted query
     * yields them; an empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getServices () {
        ArrayList<HashMap<String, String>> cartItems = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from "+TableNameCartList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, which skips the do-while so it never reads
        // from a cursor with no rows.
        if (cursor.moveToFirst()) {
            do {

                HashMap<String, String> map = new HashMap<String, String>();
                String itemid= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemId));
                String outoid= cursor.getString(cursor.getColumnIndexOrThrow(Key_autoId));
                String itemname= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemName));
                String totalprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalItemPrice));
                String actualprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_ActualItemPrice));
                String quantity= cursor.getString(cursor.getColumnIndexOrThrow(Key_itemQty));
                String item_description= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemDescription));
                String item_image= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemImage));
                String other= cursor.getString(cursor.getColumnIndexOrThrow(Key_Other));
                String specialprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalSpecialPrice));
                String actualspecialprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_ActualSpecialPrice));
                String categoryid= cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryId));
                String categoryname= cursor.getString(cursor.getColumnIndexOrThrow(Key_CategoryName));
                String itembrand= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemBrand));
                String product_unit_price= cursor.getString(cursor.getColumnIndexOrThrow(Key_product_unit_price));
                String product_type= cursor.getString(cursor.getColumnIndexOrThrow(Key_product_type));

                map.put(Key_ItemId, itemid);
                map.put(Key_autoId, outoid);
                map.put(Key_ItemName, itemname);
                map.put(Key_TotalItemPrice, totalprice);

                map.put(Key_ActualItemPrice, actualprice);
                map.put(Key_itemQty, quantity);

                map.put(Key_ItemDescription, item_description);
                map.put(Key_ItemImage, item_image);

                map.put(Key_Other, other);
                map.put(Key_TotalSpecialPrice, specialprice);

                map.put(Key_ActualSpecialPrice, actualspecialprice);
                map.put(Key_categoryId, categoryid);

                map.put(Key_CategoryName, categoryname);
                map.put(Key_ItemBrand, itembrand);

                map.put(Key_product_unit_price, product_unit_price);

                map.put(Key_product_type, product_type);
                cartItems.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist "+cartItems.toString());
        return cartItems;
    }




    /**
     * Builds the order payload from all rows; unlike getServices it keeps only three fields per
     * row, under the JSON keys productid, productqty and totalprice rather than the column names.
     */
    public JSONArray getOrderList () {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from "+TableNameCartList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject JOb = new JSONObject();

                String itemid= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemId));
                String outoid= cursor.getString(cursor.getColumnIndexOrThrow(Key_autoId));
                String itemname= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemName));
                String totalprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalItemPrice));
                String actualprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_ActualItemPrice));
                String quantity= cursor.getString(cursor.getColumnIndexOrThrow(Key_itemQty));
                String item_description= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemDescription));
                String item_image= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemImage));
                String other= cursor.getString(cursor.getColumnIndexOrThrow(Key_Other));
                String specialprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalSpecialPrice));
                String actualspecialprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_ActualSpecialPrice));
                String categoryid= cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryId));
                String categoryname= cursor.getString(cursor.getColumnIndexOrThrow(Key_CategoryName));
                String itembrand= cursor.getString(cursor.getColumnIndexOrThrow(Key_ItemBrand));
                String product_unit_price= cursor.getString(cursor.getColumnIndexOrThrow(Key_product_unit_price));
                String product_type= cursor.getString(cursor.getColumnIndexOrThrow(Key_product_type));

                // A JSONException here is printed and the object is still appended, possibly with
                // fewer than three keys.
                try {
                    JOb.put("productid", itemid);
                    JOb.put("productqty", quantity);
                    JOb.put("totalprice", totalprice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ItemJsonArr.put(JOb);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr "+ItemJsonArr.toString());
        return ItemJsonArr;
    }


    /**
     * Sums the totalprice text of every row as doubles; for rows holding "120.5" and "30" it
     * returns "150.5", and an empty table returns "0.0".
     */
    public String getTotalAmount () {

        double totalAmount = 0;
        String selectQuery = "Select * from "+TableNameCartList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {


                String strTotalItemPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalItemPrice));
                String strTotalSpecialPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalSpecialPrice));

                String categoryid= cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryId));



                // Double.parseDouble throws on a null or non-numeric value, and nothing here
                // catches it, so one such row makes the whole call fail.
                totalAmount=totalAmount+Double.parseDouble(strTotalItemPrice);



            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr "+String.valueOf(totalAmount));
        return String.valueOf(totalAmount);
    }


    /**
     * Adds up the quantity column across all rows; rows with "2" and "3" give "5", and an empty
     * table gives "0".
     */
    public String getTotalQuantity () {

        int itemQty = 0;
        String selectQuery = "Select * from "+TableNameCartList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {


                String  strItemQty= cursor.getString(cursor.getColumnIndexOrThrow(Key_itemQty));

                String strTotalItemPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalItemPrice));
                String strTotalSpecialPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalSpecialPrice));

                String categoryid= cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryId));



                // Integer.parseInt accepts only whole-number text, so a stored quantity such as
                // "2.0" or a null makes this throw.
                itemQty=itemQty+Integer.parseInt(strItemQty);



            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr "+String.valueOf(itemQty));
        return String.valueOf(itemQty);
    }



    /**
     * Sums quantity over every row with the given item id across all categories, so duplicate rows
     * from repeated AddToCart calls are added together; with no match it returns "0".
     */
    public String getTotalItemQuantity (String ItemId) {

        int itemQty = 0;
        String selectQuery = "Select * from "+TableNameCartList+" where "+Key_ItemId+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a parameter; because the column has INTEGER affinity, SQLite converts
        // numeric text such as "5" before comparing, so it matches the stored integer 5.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ItemId)});
        if (cursor.moveToFirst()) {
            do {


                String  strItemQty= cursor.getString(cursor.getColumnIndexOrThrow(Key_itemQty));

                String strTotalItemPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalItemPrice));
                String strTotalSpecialPrice = cursor.getString(cursor.getColumnIndexOrThrow(Key_TotalSpecialPrice));

                String categoryid= cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryId));



                itemQty=itemQty+Integer.parseInt(strItemQty);



            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr "+String.valueOf(itemQty));
        return String.valueOf(itemQty);
    }




    /**
     * Deletes by category id only; item rows in other categories stay.
     */
    public void DeleteAllService(String categoryId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TableNameCartList+" where "+Key_categoryId+" = ?", new Object[]{categoryId});
        db.close();

    }


    /**
     * Empties the whole table regardless of category; the auto-increment counter is not reset by a
     * plain delete, so new rows keep getting higher auto ids.
     */
    public void DeleteAllServiceAllRest(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TableNameCartList);
        db.close();

    }

    /**
     * Removes every row with this item id in any category, unlike updateOneQuantityAndPrice, which
     * matches on item and category together. Returns 1 when the statement runs and 0 when it
     * throws.
     */
    public int  DeleteOneService(String ItemId){
        int status=0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("delete from " + TableNameCartList + " where " + Key_ItemId + " = ?", new Object[]{ItemId});
            status=1;
            db.close();
        }catch (Exception e){
            status=0;
        }
        return status;
    }


    /**
     * Overwrites quantity and total price on rows matching both item id and category id; the price
     * is stored as passed, so the caller supplies the new line total, not a unit price. No match
     * changes nothing and raises no error.
     */
    public void updateOneQuantityAndPrice(String ItemId,String Qty,String Price,String categoryid){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(Key_itemQty, Qty);
        cv.put(Key_TotalItemPrice, Price);
        db.update(TableNameCartList, cv,Key_ItemId+"=? And "+Key_categoryId+"=?", new String[]{String.valueOf(ItemId), String.valueOf(categoryid)});
        System.out.println("Price updated MenuId "+ItemId+" Qty "+Qty+"Price "+Price);
        db.close();

    }

    /**
     * Counts rows, not quantities: two rows with quantities 2 and 3 give "2" here but "5" from
     * getTotalQuantity.
     */
    public String getTotalCartItem() {
        String countQuery = "Select * from "+TableNameCartList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int cnt = cursor.getCount();
        cursor.close();
        return String.valueOf(cnt);
    }

    /**
     * Returns 1 if at least one row has this item id in any category, otherwise 0.
     */
    public int  CheckExistItemOrNot(String ItemId){
        int status=0;
        String Query = "Select * from "+TableNameCartList+" where "+Key_ItemId+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(ItemId)});

        // getCount runs the query to the end to count the rows, so any number of matching rows,
        // including duplicates, gives the same result of 1.
        if (cursor.getCount() > 0) {
            status=1;
        }else {
            cursor.close();
            status=0;
        }

        cursor.close();
        return status;
    }

}
