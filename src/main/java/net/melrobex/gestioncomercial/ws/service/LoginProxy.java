/*
 * Sends credentials through ILoginService.login and returns the UserTO wrapped in a
 * ResponseServiceBase. Callers fill the public login and password fields, then call restCall,
 * which sends them with the user service URL.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.contract.ILoginService;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class LoginProxy extends
		ServiceRestBase<ResponseServiceBase<UserTO>> {

	@Inject DeviceTO deviceTO;
	
	/**
	 * Read only when restCall runs, so login and password must both be assigned before it is
	 * called.
	 */
	public String login;
	public String password;
	@InjectResource(R.string.userServiceUrl)
	String urlService;

	@Override
	public ResponseServiceBase<UserTO> restCall() throws Exception {
		
		final ILoginService service = getRestAdapter()
				.create(ILoginService.class);
		
		return service.login(
				urlService,login,password,"");
		

	}

}
