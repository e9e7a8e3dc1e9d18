package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndicadorTO extends EntityBase	{
	@SerializedName("TIP") @Expose
	public int tipo;
}
