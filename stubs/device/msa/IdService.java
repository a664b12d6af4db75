package msa;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device's ID service (the MSA SDK), which no registry serves: it hands back an
 * anonymous id, made once.
 */
public class IdService {
	private static final String OAID = UUID.randomUUID().toString();

	public static String getOAID(Context context) {
		return OAID;
	}
}
