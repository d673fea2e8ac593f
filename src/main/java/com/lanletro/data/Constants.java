package com.lanletro.data;

public class Constants 
{ 
     public static final String KEY_ID = "id";  
     public static final String TABLE_NAME = "PT";  
     public static final String DATABASE_NAME = "PT_Data"; 
     public static final int DATABASE_VERSION = 1;  
     
   /**
    * Column names of the PT table: one recorded period, its Persian start and end dates and its
    * length in days.
    */
   public static final String Y_Start = "Y_Start";
   public static final String M_Start = "M_Start";
   public static final String D_Start = "D_Start";
   public static final String Y_End = "Y_End";
   public static final String M_End = "M_End";
   public static final String D_End = "D_End";
   public static final String Length = "Length";
}
