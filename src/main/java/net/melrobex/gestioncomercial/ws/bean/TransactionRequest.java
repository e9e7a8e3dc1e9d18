/*
 * Request body carrying a batch of TransacctionTO entries under txs, together with the inherited
 * operation id.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.melrobex.msoniclib.entity.TransacctionTO;

public class TransactionRequest extends GenericRequest {
    @Expose
    @SerializedName("txs")
    public List<TransacctionTO> transactions;
}
