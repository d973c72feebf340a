/*
 * Gson target for the stored city list. It holds a response code and message, plus one Data entry
 * per city with its name, code and id.
 */
package com.evvira.decoration.model;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable{

	private static final long serialVersionUID = -3700531463905909830L;

	public String code;
	
	public  String message;
	
	public List<Data> data;
	
   public  class Data{
		
		public String city_name;
		
		public String city_code;
		
		public String city_id;
	}
}
