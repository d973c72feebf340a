// Answers one backend path (see Backend.route).
package com.evvira.backend;

public interface Handler {
	Reply handle(Request r) throws Exception;
}
