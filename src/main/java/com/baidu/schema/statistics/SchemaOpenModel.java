/*
 * Keeps one shared instance that holds public redirect fields. getInstance creates it lazily while
 * holding a lock on the class. reset clears the static reference, so the next getInstance builds a
 * fresh one.
 */
package com.baidu.schema.statistics;

public class SchemaOpenModel {


    public String url;

    public int isRedirect;

    public int redirectSuccess;

    public int redirectErrorCode;

    public int redirectType;

    private static SchemaOpenModel instance;

    private SchemaOpenModel () {

    }

    public static SchemaOpenModel getInstance(){
        synchronized ( SchemaOpenModel.class){
            if(instance == null){
                instance = new SchemaOpenModel();
            }
            return instance;
        }
    }

    public void reset(){
        instance = null;
    }



}
