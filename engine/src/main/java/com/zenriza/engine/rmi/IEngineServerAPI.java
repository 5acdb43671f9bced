package com.zenriza.engine.rmi;

import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects.ActionDataExchangeExtI;
import com.zenriza.engine.common.objects.ActionDataExchangeI;
import com.zenriza.engine.common.objects.EngineScheduleDetailI;
import com.zenriza.engine.common.objects.SessionDataExchangeI;
import com.zenriza.engine.common.objects.VariableI;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.w3c.dom.Document;

/**
 * Interfaz remota de la API de ejecución del motor.
 * 
 */
public interface IEngineServerAPI extends Remote {

	/**
	 * Obtiene la versión de la API de ejecución del motor.
	 * 	
	 * @return	versión de la API.
	 * @throws RemoteException
	 */
	public String getApiVersion( ) throws RemoteException;

	/**
	 * Detiene la ejecución del motor.
	 * 
	 * @param wait Indica, si ha de esperar a que acabe la ejecución pendiente.
	 * @throws java.rmi.RemoteException
	 */
	public void stopEngine(boolean wait) throws RemoteException;

	/**
	 * Devuelve la versión del motor.
	 * 
	 * @return	Version del motor
	 * @throws java.rmi.RemoteException
	 */
	public String getEngineVersion() throws RemoteException;

	/**
	 * Devuelve la lista de versiones del motor.
     * 
	 * @return	Lista de versiones del motor. (uno por cada elemento del motor)
	 *
	 * @throws java.rmi.RemoteException
	 */
	public String getVersions() throws RemoteException;

	/**
	 * Obtiene la lista de entregas compiladas en el motor.
	 * 
	 * @return	lista de entregas compiladas.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getLstDeliveries() throws RemoteException;

	/**
	 * Obtiene si una entrega existe como compilada en el motor.
	 * 
	 * @param deliveryName Nombre de la entrega a revisar.
	 * @return	Existencia de la entrega en el motor en compilado.
	 * @throws java.rmi.RemoteException
	 */
	public boolean existDelivery( String deliveryName ) throws RemoteException;

	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws java.rmi.RemoteException
	 */
	public int scheduleDelivery(String delivery, ArrayList call)  throws RemoteException ;
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param millisec milisegundos hasta el inicio.
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws java.rmi.RemoteException
	 */
	public int scheduleDelivery(String delivery, int millisec, ArrayList call) throws RemoteException ;
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param repetitions repeticiones.
	 * @param milliInterval intervalo entre repeticiones.
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws java.rmi.RemoteException
	 */
	public int scheduleDelivery(String delivery, String repetitions, int milliInterval, ArrayList call)  throws RemoteException ;
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param millisec milisegundos hasta el inicio.
	 * @param repetitions repeticiones.
	 * @param milliInterval intervalo entre repeticiones.
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws java.rmi.RemoteException
	 */
	public int scheduleDelivery(String delivery, int millisec, String repetitions, int milliInterval, ArrayList call)  throws RemoteException ;
	
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param repetitions repeticiones.
	 * @param milliInterval intervalo entre repeticiones.
	 * @param cron expresión cron.
	 * @param timezone Zona horaria de la entrega.
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws java.rmi.RemoteException
	 */
	public int scheduleDelivery(String delivery, String repetitions, int milliInterval, String cron, int timezone, ArrayList call) throws RemoteException;

	/**
	 * Obtiene la lista de jobs declarados en el motor.
	 * 
	 * @return lista de jobs.
	 * @throws java.rmi.RemoteException
	 */
	public String[] getLstJobs( ) throws RemoteException ;

	/**
	 * Obtiene la lista de jobs del grupo indicado declaradas en el motor.
	 * 
	 * @param group grupo de jobs.
	 * @return lista de jobs.
	 * @throws java.rmi.RemoteException
	 */
	public String[] getLstJobs( String group ) throws RemoteException ;

	/**
	 * Obtiene la lista de triggers declarados en el motor.
	 * 
	 * @return lista de triggers.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getLstTriggers( ) throws RemoteException ;

	/**
	 * Obtiene información de un job del motor.
	 * 
	 * @param jobKey llave del job.
	 * @return información del job.
	 * @throws java.rmi.RemoteException
	 */
	public EngineScheduleDetailI getTriggerDetail( String jobKey ) throws RemoteException ;
	
	/**
	 * Obtiene la lista de programaciones de la entrega indicada.
	 * 
	 * @param delivery nombre de la entrega.
	 * @return lista de programaciones.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getLstSchedules( String delivery ) throws RemoteException ;
	
	/**
	 * Elimina el trigger con id indicado.
	 * 
	 * @param idTrigger id del disparador.
	 * @return id del procesado
	 * @throws java.rmi.RemoteException
	 */
	public int removeJobTrigger( String idTrigger ) throws RemoteException ;
	
	/**
	 * Elimina el job indicado y todos los triggers que lo tengan como objetivo.
	 * 
	 * @param idJob id del job.
	 * @return id del procesado
	 * @throws java.rmi.RemoteException
	 */
	public int removeJobAndTriggers( String idJob ) throws RemoteException ;

	
	/**
	 * Obtiene si existe un semáforo con el nombre indicado.
	 *
	 * @return 	existencia del semáforo.
	 * @throws java.rmi.RemoteException
	 */
	public boolean getIsSemaphore( String nameSemaphore ) throws RemoteException;
	/**
	 * Activa o desactiva el semáforo con el nombre indicado.
	 *
	 * @param put activando o desactivando el semáforo.
	 * @param nameSemaphore nombre del semáforo.
	 * @throws java.rmi.RemoteException, OtherExceptionI 
	 */
	public String setSemaphore( boolean put, String nameSemaphore ) throws RemoteException, OtherExceptionI;
	

	/**
	 * Obtiene la información de un semáforo Ascii, trayendo la información de este.
	 * 
	 * @param nameSemaphore 	Nombre del semáforo.
	 * @return 					información del semáforo.
	 * @throws java.rmi.RemoteException
	 */
	public String getStringAsciiInfo(String nameSemaphore) throws RemoteException, OtherExceptionI;
	
	/**
	 * Obtiene la información de un semáforo con solo el boolean del mismo.
	 * 
	 * @param nameSemaphore 	Nombre del semáforo.
	 * @return 					información del semáforo.
	 * @throws java.rmi.RemoteException
	 */	
	public boolean getBooleanSemaphore( String nameSemaphore ) throws RemoteException, OtherExceptionI;

	/**
	 * Activa el semaforo con la información y nombre indicados y opcionalmente devuelve información que se tenga como recurso.
	 * 
	 * @param info 	información del semáforo.
	 * @return 					información del semáforo.
	 * @throws java.rmi.RemoteException
	 */	
	public byte[] setByteSemaphore( byte[] info ) throws RemoteException, OtherExceptionI;

	/**
	 * Desactiva el semaforo con la información y nombre indicados y opcionalmente devuelve información que se tenga como recurso.
	 * 
	 * @param info 	información del semáforo.
	 * @return 					información del semáforo.
	 * @throws java.rmi.RemoteException
	 */	
	public byte[] unsetByteSemaphore( byte[] info ) throws RemoteException, OtherExceptionI;	
		
	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  		documento con la ejecución a realizar.
	 * @param priority	Prioridad de la sesión.
	 * @param formatReadable Formato legible del codigo ejecutado.
	 * @return			Id de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String initSession(Document xml, String priority, boolean formatReadable) throws RemoteException;
	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  		documento con la ejecución a realizar.
	 * @param formatReadable Formato legible del codigo ejecutado.
	 * @return			Id de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String initSession(Document xml, boolean formatReadable) throws RemoteException;
	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  		documento con la ejecución a realizar.
	 * @param priority	Prioridad de la sesión.
	 * @return			Id de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String initSession(Document xml, String priority) throws RemoteException;
	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  		documento con la ejecución a realizar.
	 * @return			Id de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String initSession(Document xml) throws RemoteException;

	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  		documento con la ejecución a realizar.
	 * @return			Id de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String initSessionWithStream(Object xml) throws RemoteException;
	
	/**
	 * Activa la conexión con el motor.
	 * 
	 * @param id 		  	Id de la sesión a reconectar.
	 * @param progressive	progresivo de la conexión.
	 * @throws java.rmi.RemoteException
	 */		
	public void setProgressivesConnections( String id, boolean progressive) throws RemoteException;

	/**
	 * Hace ejecutable un documento previamente inicializado con initSession
	 * 
	 * @param idSession 	id de la sesión de la ejecución a realizar.
	 * @return Error ocurrido.
	 * @throws java.rmi.RemoteException
	 */
	public int ExecuteSession(String idSession) throws RemoteException ;

	/**
	 * Para la ejecución de una sesión en el motor.
	 * 
	 * @param idSession sesión a detener.
	 * @param waitEnd para a la espera de que termine el hilo que está bloqueado.
	 * @return Error ocurrido.
	 * @throws java.rmi.RemoteException
	 */
	public int stopSession(String idSession, Boolean waitEnd) throws RemoteException;

	/**
	 * Elimina el log de la sesión y de las acciones informadas de más de la fecha.
	 * 
	 * @param idSession sesión a eliminar el log.
	 * @param fromDate Fecha desde el que se borra.
	 * @return codigo de error.
	 * @throws java.rmi.RemoteException
	 */
	public int deleteLog(String idSession, Date fromDate) throws RemoteException ;

	/**
	 * Elimina el log de las sesiones y de las acciones informadas de más de la fecha.
	 * 
	 * @param fromDate Fecha desde el que se borra.
	 * @return codigo de error.
	 * @throws java.rmi.RemoteException
	 */
	public int deleteLogs(Date fromDate) throws RemoteException ;
	
	/**
	 * Elimina los registros de la sesión y de las acciones informadas de más de la fecha.
	 * 
	 * @param idSession sesión a eliminar el log.
	 * @param fromDate Fecha desde el que se borra.
	 * @return codigo de error.
	 * @throws java.rmi.RemoteException
	 */
	public int purgeLog(String idSession, Date fromDate) throws RemoteException;
	
	/**
	 * Elimina los registros de todas las sesiones de más de la fecha.
	 * 
	 * @param fromDate Fecha desde el que se borra.
	 * @return codigo de error.
	 * @throws java.rmi.RemoteException
	 */
	public int purgeLogs(Date fromDate) throws RemoteException;

	/**
	 * Elimina la sesión de los registros del motor.
	 * 
	 * @param idSession sesión a eliminar.
	 * @return codigo de error.
	 * @throws java.rmi.RemoteException
	 */
	public int deleteSession(String idSession) throws RemoteException ;
	
	
	public int cleanMemoryClosedSessions() throws RemoteException ;
	public int cleanMemoryReportedSessions( long minutesBack ) throws RemoteException;
	
	/**
	 * Obtiene el estado de una sesión.
	 * 
	 * @param idSession sesión de la que se quiere obtener el estado.
	 * @return Estadoo de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public int getSessionStatus(String idSession) throws RemoteException;

	/**
	 * Indica si la sesión identificada está actualemnte ejecutándose por algún motor.
	 * 
	 * @param idSession sesión de la que se quiere obtener el estado.
	 * @return Si está ejecutándose.
	 * @throws java.rmi.RemoteException
	 */
	public boolean isRunningSession(String idSession) throws RemoteException;
	
	/**
	 * Reinicia una sesión de ejecución de la entrega en el motor que ya se había ejecutado.
	 * 
	 * @param idSession 	id de la sesión de la ejecución a realizar.
	 * @return Error ocurrido.
	 * @throws java.rmi.RemoteException
	 */
	public int RestartSession(String idSession) throws RemoteException;

	/**
	 * Ejecuta de forma inmediata una entrega de aplicación.
	 * 
	 * @param delivery 	Nombre de la entrega a ejecutar.
	 * @return 			Id de la sesión producida por la ejecución de la entrega.
	 * @throws java.rmi.RemoteException
	 */
	public String executeDelivery(String delivery) throws RemoteException ;
	/**
	 * Ejecuta una entrega facilitan el código.
	 * 
	 * @param deliveryCode 	Código de entrega.
	 * @param deliveryName 	Name de la entrega.
	 * @return 			Id de la sesión producida por la ejecución de la entrega.
	 * @throws java.rmi.RemoteException
	 */
	public String executeDelivery(Document deliveryCode, String deliveryName) throws RemoteException ;


	/**
	 * Obtiene la lista de instanciaciones de una acción.
	 * 
	 * @param idSession	sesión sobre la que se quiere obtener lista de instanciaciones.
	 * @param idAction	acción de la que se quiere obtener la lista de instanciaciones.
	 * @return lista de instanciaciones.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstInstanciatedIds(String idSession, String idAction) throws RemoteException;
	/**
	 * Obtiene la lista de acciones hijas de la acción indicada.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param fatherId		acción de la que se quieren extraer las hijas.
	 * @return				lista de ids.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getLstChildIds(String idSession, String fatherId ) throws RemoteException;
	
	/**
	 * Obtiene el nombre del motor que ejecuta la sesión indicada.
	 * 
	 * @param idSession sesión sobre la que se quiere obtener el nombre del motor que la ejecuta.
	 * @return Nombre del motor que ejecuta la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String getEngineName(String idSession) throws RemoteException;
	
	/**
	 * Obtiene la fecha contenida en el inicio del motor que ejecuta la sesión indicada.
	 * 
	 * @param idSession	sesión sobre la que se quiere obtener la fecha del motor.
	 * @return fecha del motor.
	 * @throws java.rmi.RemoteException
	 */
	public Date getEngineDate(String idSession) throws RemoteException;

	/**
	 * Obtiene el id de acciones independientes declaradas sobre la indicada.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction		acción a consultar.
	 * @return	Lista de ids de acciones declaradas como independientes.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getActionAltIds(String idSession, String idAction) throws RemoteException;
	
	/**
	 * Obtiene el estado para la sesión y keyId indicados.
	 * 
	 * @param idSession		sesión sobre la que se quiere obtener el estado.
	 * @param idAction		acción sobre la que se quiere obtener el estado.
	 * @return Estado del elemento.
	 * @throws java.rmi.RemoteException
	 */
	public int getActionStatus(String idSession, String idAction) throws RemoteException;
	
	/**
	 * Obtiene los datos de inicio para la sesión y keyId indicados.
	 * 
	 * @param idSession		sesión sobre la que se quiere obtener la fecha de inicio del elemento.
	 * @param idAction		acción sobre la que se quiere obtener la fecha de inicio del elemento.
	 * @return	Booleano indicando el inicio.
	 * @throws java.rmi.RemoteException
	 */
	public boolean getActionBegin(String idSession, String idAction) throws RemoteException;
	
	/**
	 * Obtiene los datos nombre al que pertenece el keyId de la sesión.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction		acción a consultar.
	 * @return	Nombre de la acción correspondiente al keyId en la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public String getActionName(String idSession, String idAction) throws RemoteException;

	/**
	 * Obtiene los datos del id que tiene pararlamente declarado en la sesión en el documento xml.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction		acción a consultar.
	 * @return	Id que tiene parlamente el elemento.
	 * @throws java.rmi.RemoteException
	 */
	public String getActionId(String idSession, String idAction) throws RemoteException;
	
	/**
	 * Obtiene los datos del elemento indicado por el dato keyId.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction		acción a consultar.
	 * @return	Código del elemento.
	 * @throws java.rmi.RemoteException
	 */
	public String getActionCode(String idSession, String idAction) throws RemoteException;

	/**
	 * Obtiene la ejecución del elemento indicado por el dato keyId, con 
	 * 	las variables ya sustituidas por la ejecución.
	 * 
	 * @param idSession 	sesión de la acción a consultar.
	 * @param idAction	id de la acción a consultar.
	 * @return	Código del elemento.
	 * @throws java.rmi.RemoteException
	 */
	public String getActionExecutedCode(String idSession, String idAction) throws RemoteException;

	/**
	 * Obtiene los datos del elemento indicado por el dato keyId.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction		acción a consultar.
	 * @return	Duración del elemento.
	 * @throws java.rmi.RemoteException
	 */
	public long getActionDuration(String idSession, String idAction) throws RemoteException;

	/**
	 * Obtiene los datos relacionados con la variable indicada.
	 * 
	 * @param idSession		sesión de la que se quiere obtener el dato.
	 * @param idAction	id de la acción de la que se quiere obtener el dato.
	 * @param varName		Nombre de la variable.
	 * @param operation		Operación a realizar.
	 * @param action		Obtener dato de la (=sesion.action ; $.nombreVariable acciones del origen; - restar - ; $= todoXML indicador $ ultima referencia buscada)
	 * @return	Objeto que contiene la información de la variable.
	 * @throws java.rmi.RemoteException
	 */
	public VariableI aggregateVariable(String idSession, String idAction, String varName, 
									   int operation, String action) throws RemoteException;

	/**
	 * Crea una variable nueva y la aglutina según el objeto origen.
	 * 
	 * @param idSession		sesión de la que se quiere obtener el dato.
	 * @param idAction			acción de la que se quiere extraer la hija.
	 * @param varName		Nombre de la variable.
	 * @param operation		Operación a realizar.
	 * @param action		Obtener dato de la (=sesion.action ; $.nombreVariable acciones del origen; - restar - ; $= todoXML indicador $ ultima referencia buscada)
	 * @param script script para calculo de la variable.
	 * @return	Objeto que contiene la información de la variable.
	 * @throws java.rmi.RemoteException
	 */
	public VariableI aggregateVariable(String idSession, 
									   String idAction, 
									   String varName, 
									   int operation, 
									   String action, 
									   String script) throws RemoteException;
	
	/**
	 * Obtiene los datos relacionados con la variable indicada.
	 * 
	 * @param idSession		sesión de la que se quiere obtener el dato.
	 * @param idAction		acción de la que se quiere extraer la variable.
	 * @param varName		Nombre de la variable.
	 * @return	Objeto que contiene la información de la variable.
	 * @throws java.rmi.RemoteException
	 */
	public VariableI getActionVariable(String idSession, String idAction, String varName ) throws RemoteException;	
	
	/**
	 * Obtiene los datos de cabecera de una acción.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction	acción de la que se quieren obtener mas datos.
	 * @return	Objeto con los datos detallados de una acción.
	 * @throws java.rmi.RemoteException
	 */
	public ActionDataExchangeI getActionInfo(String idSession, String idAction) throws RemoteException;
	

	/**
	 * Obtiene los datos de cabecera de una acción con datos extra como el código.
	 * 
	 * @param idSession		sesión a consultar.
	 * @param idAction	acción de la que se quieren obtener mas datos.
	 * @return	Objeto con los datos detallados de una acción.
	 * @throws java.rmi.RemoteException
	 */
	public ActionDataExchangeExtI getActionExtInfo(String idSession, String idAction) throws RemoteException;
	

	/**
	 * Obtiene los datos de cabecera de una sesión.
	 * 
	 * @param idSession	sesión sobre la que se quieren obtener more datos.
	 * @return	Objeto con los datos cabecera de una sesión.
	 * @throws java.rmi.RemoteException
	 */
	public SessionDataExchangeI getSessionInfo( String idSession) throws RemoteException;
	

	/**
	 * Obtiene la lista de sesiones en forma de objetos.
	 * 
	 * @param rowLimit numero de elementos a obtener.
	 * @param orderSessionFilter interpretación del orden de las sesiones.
	 * @return lista de obtenida.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstSession( int rowLimit, ArrayList orderSessionFilter ) throws RemoteException;

	public TreeMap getLstSession( ) throws RemoteException;
	

	/**
	 * Obtiene la lista de variables asociadas a un ID.
	 * 
	 * @param idSession sesion a analizar.
	 * @param idAction acción a analizar.
	 * @return Obtiene la lista de variables de la acción.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getActionLstVariables(String idSession, String idAction) throws RemoteException;
	
	
	/**
	 * Obtiene la lista de sesiones relacionadas con la indicada.
	 * 
	 * @param keySession sesión de inicio.
	 * @return	Obtiene una lista de sesiones anidadas.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstChildSession( String keySession) throws RemoteException;
	

	/**
	 * Obtiene la lista de modificaciones realizadas en la sesión.
	 * 
	 * @param idSession	sesión a analizar.
	 * @param fromDate	Rango desde que se consideran las modificaciones.
	 * @param toDate	Rango hasta que se consideran las modificaciones.
	 * @return	Obtiene una lista de modificaciones.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getLstModifications(String idSession, Date fromDate, Date toDate) throws RemoteException;
	
	/**
	 * Obtiene la lista de modificaciones realizadas en la sesión.
	 * 
	 * @param idSession	sesión a analizar.
	 * @return	Obtiene una lista de modificaciones.
	 * @throws java.rmi.RemoteException
	 */
	public ArrayList getAllModifications(String idSession) throws RemoteException;
	
	
	
	/**
	 * Obtiene la lista de errores para la sesión indicada.
	 * 
	 * @param idSession Sesión a analizar.
	 * @return Obtiene la lista de errores de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstSessionErrors(String idSession) throws RemoteException;
	
	/**
	 * Obtiene la lista de warnings para la sesión indicada.
	 * 
	 * @param idSession sesión a analizar.
	 * @return	Obtiene la lista de warnings de la sesión.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstSessionWarnings(String idSession) throws RemoteException;
	
	/**
	 * Obtiene la lista de variables del nivel root.
	 * 
	 * @param idSession sesión a analizar.
	 * @return obtiene la lista de variables.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getLstRootSessionVariables(String idSession) throws RemoteException;

	/**
	 * Obtiene la lista de variables a nivel de sesión (no del root).
	 * 
	 * @param idSession sesion a analizar.
	 * @return obtiene la lista de variables.
	 * @throws java.rmi.RemoteException
	 */
	public TreeMap getSessionLstVariables(String idSession) throws RemoteException;
	
	/**
	 * Cambiar un estado a la acción.
	 * 
	 * @param idSession 			sesión en la que se desea poner un estado a la acción.
	 * @param idAction				id de la acción a la que se desea cambiarle el estado.
	 * @param status				Estado que se desea poner a la acción.
	 * @throws java.rmi.RemoteException
	 */
	public void setActionStatus(String idSession, String idAction, int status) throws RemoteException;
	

	/**
	 * Cambia el código a ejecutar por la acción.
	 * 
	 * @param idSession 	sesión de la acción.
	 * @param idAction		id de la acción a la que se desea cambiarle el código.
	 * @param code			Código a ejecutar por la acción.
	 * @throws java.rmi.RemoteException
	 */
	public void setActionCode(String idSession, String idAction, String code) throws RemoteException;

	/**
	 * Cambia si la acción ha empezado su ejecución.
	 * 
	 * @param idSession 	sesión de la acción.
	 * @param idAction		id de la acción.
	 * @param begin			Indica si la acción ya ha comenzado su ejecución.
	 * @throws java.rmi.RemoteException
	 */
	public void setActionBegin(String idSession, String idAction, boolean begin) throws RemoteException;
	
	/**
	 * Cambiar el valor de una variable de la ejecución de la acción.
	 *
	 * @param idSession 	sesión de la acción.
	 * @param idAction	id de la acción.
	 * @param dto	Información relativa a la variable a guardar.
	 * @throws java.rmi.RemoteException
	 */
	public void setActionVariable(String idSession, String idAction, VariableI dto) throws RemoteException ;
	
	/**
	 * Cambiar el valor de una variable de la ejecución de la acción.
	 * 	Se revera la acción más alta donde esté definida la variable.
	 *
	 * @param idSession 	sesión de la acción.
	 * @param idAction	id de la acción.
	 * @param dto	Información relativa a la variable a guardar.
	 * @throws java.rmi.RemoteException
	 */
	public void setActionVariableByName(String idSession, String idAction, VariableI dto) throws RemoteException ;	
	
}
