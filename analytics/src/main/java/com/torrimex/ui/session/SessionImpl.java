/*
 * Supplies the per-UI-session Session singleton and wires it to an anonymous SessionUtils that
 * answers user, role, timeout, parameter, locale and push queries from RAP's current request and
 * UI session. initInstanceInternal stores a settings string in the UI session, then delegates to
 * getInstanceInternal. getInstanceInternal fetches the session-scoped Session and
 * ServerPushSession through SingletonUtil and re-attaches the utilities on every call.
 * createTorrimexPushSession builds a fresh push wrapper that is separate from those session-scoped
 * instances.
 */
package com.torrimex.ui.session;

import java.security.Principal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.rap.rwt.service.ServerPushSession;

public class SessionImpl implements ISingletonProvider{

	private ServerPushSession serverPushSession;
	
	private static final String ANALYTICS_ROLE_PREFIX = "torrimex.analytics.role.prefix";

	private final Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Stores the given value as the "settingStore" attribute of the UI session
	 * and returns the current session.
	 */
	public Session initInstanceInternal(String settings) {
		RWT.getUISession().setAttribute("settingStore", settings);
        return getInstanceInternal();
	}

	/**
	 * Shared by every Session this provider returns. Each method reads RAP's current request or UI
	 * session when it is called, so its result depends on the calling thread's context.
	 */
	Session.SessionUtils sessionInfo = new Session.SessionUtils() {
		
		public String getUserName() {
			// Resolved per call, so null is returned when no principal is found.
			final String[] userName = new String[1];
			final Runnable uiUnsafeTask = new Runnable() {
			    public void run() {
			    	RWT.requestThreadExec(new Runnable() {
			    		public void run() {
			    			try {
				    			Principal principal = RWT.getRequest().getUserPrincipal();
				    			if (principal != null) {
				    				userName[0] = principal.getName();
				    			}
			    			} catch (Exception ex) {
			    				logger.warn("unexpected", ex);
			    			}
			    		}
			    	});
			      
			    }			    
			  };
			 RWT.getUISession().exec(uiUnsafeTask);
			return userName[0];
		}

		public boolean isUserInRole(String role) {
			// The role name is the prefix joined to the role with no separator; with no init
			// parameter, "analytics" + "Admin" gives "analyticsAdmin".
			String rolePrefix = (RWT.getRequest().getSession().getServletContext().getInitParameter(ANALYTICS_ROLE_PREFIX) != null) ? RWT.getRequest().getServletContext().getInitParameter(ANALYTICS_ROLE_PREFIX) : "analytics";

			final HttpServletRequest request = RWT.getRequest();
			final StringBuffer sb = new StringBuffer();
			Runnable runnable = new Runnable(){
			    @Override
			    public void run() {
			    	if (request.isUserInRole(rolePrefix + role)) {
			    		sb.append("a");
			    	}
			    }
			};
			RWT.requestThreadExec(runnable);
			// A non-empty buffer is the only signal that the runnable found the role.
			if (sb.length() > 0) {
				return true;
			}
			return false;

		}

		/**
		 * return the session timeout in seconds
		 */
		public int getMaxInactiveInterval() {
			return RWT.getUISession().getHttpSession().getMaxInactiveInterval();
		}

		public long getLastAccessedTime() {
			return RWT.getUISession().getHttpSession().getLastAccessedTime();
		}

		public String getParameter(String name) {
			return RWT.getRequest().getParameter(name);
		}

		public void refreshUI() {
			// Starts the same session-scoped ServerPushSession that getInstanceInternal looks up,
			// so repeated calls reuse one instance.
			SingletonUtil.getSessionInstance(ServerPushSession.class).start();
		}

		public Locale getLocale() {
			return RWT.getLocale();
		}

	};

	/**
	 * Return the current session
	 */
	public Session getInstanceInternal() {
		
		Session session = SingletonUtil.getSessionInstance(Session.class); // within the current session
		session.setSessionInfo(sessionInfo);
		// Create a session that allows push.
		serverPushSession = SingletonUtil.getSessionInstance(ServerPushSession.class);


		return session;
	}

	public TorrimexPushSession createTorrimexPushSession() {
		return new TorrimexPushSessionImpl();
	}

}
