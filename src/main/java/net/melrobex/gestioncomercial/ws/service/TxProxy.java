/*
 * Sends the transactions list to the util web service as JSON and reads back a GenericResponse. It
 * does this by filling in three ProxyBase methods: getUrl builds the target, requestText
 * serializes the body and responseText parses the reply.
 */
package net.melrobex.gestioncomercial.ws.service;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.bean.GenericResponse;
import net.melrobex.gestioncomercial.ws.bean.TransactionRequest;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.entity.TransacctionTO;
import net.melrobex.msoniclib.util.JSONHelper;
import net.melrobex.msoniclib.ws.ProxyBase;

import roboguice.inject.InjectResource;

/**
 * Proxy de la mantenedor para guardar el detalle de transacciones.
 * 
 * 
 */
public class TxProxy extends ProxyBase<GenericResponse> {

	@InjectResource(R.string.urlUtilService)
	protected String urlWS;

	public List<TransacctionTO> transactions;

	@Inject
	PreferencesBLL preferencesBLL;

	@Inject
	DeviceTO device;

	@Inject
	UserTO user;

	Context context;

	@Inject
	TxProxy(Provider<Context> context) {
		this.context = context.get();
	}

	@Override
	protected String getUrl() {
		// The base URL from preferences is joined directly with the resource path and the saveTx
		// query. With base "A/" and path "B" the result is "A/B?saveTx", so any separator must
		// already be in those values.
		return preferencesBLL.urlWebServices().concat(urlWS).concat("?saveTx");
	}

	@Override
	protected String requestText() {
		TransactionRequest transactionRequest = new TransactionRequest();
		transactionRequest.transactions = transactions;
		return JSONHelper.serializar(transactionRequest);
	}

	@Override
	protected GenericResponse responseText(String textResponse) {

		return (GenericResponse) JSONHelper.desSerializar(textResponse,
				GenericResponse.class);
	}
}
