package com.zenriza.engine.rmi;

import com.zenriza.engine.Global;
import com.zenriza.engine.b;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects.ActionDataExchangeExtI;
import com.zenriza.engine.common.objects.ActionDataExchangeI;
import com.zenriza.engine.common.objects.EngineScheduleDetailI;
import com.zenriza.engine.common.objects.SessionDataExchangeI;
import com.zenriza.engine.common.objects.VariableI;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.w3c.dom.Document;

/**
 * Clase EngineServerAPI.
 * 
 */
public class EngineServerAPI extends UnicastRemoteObject implements IEngineServerAPI {
	
    private static final long serialVersionUID = -8121922705068483126L;
	public static String apiVersion = "";

	public static ResourceBundle versionsBundle = null;
	b engineServer = null;

    public EngineServerAPI(b engineServer) throws RemoteException, EngineExceptionI {
        super( Global.RMI_CALLBACK_PORT);

		this.engineServer = engineServer;

    }
    
	static synchronized public String getResourceVersion(){
		if ( versionsBundle == null ) {
			versionsBundle = ResourceBundle.getBundle( "engineVersions", Global.locale );
	        try{
				apiVersion = versionsBundle.getString( "rmiApiVersion" );
	        }
	        catch (java.util.MissingResourceException mre) { 	}
		}
        return apiVersion;
	}
	
	static public String getLocalApiVersion(){
		return EngineServerAPI.getResourceVersion();
	}

	/**
	 * Obtiene la versión de la API de ejecución del motor.
	 * 	
	 * @return	versión de la API.
	 */
	@Override
	public String getApiVersion() {
		return EngineServerAPI.getResourceVersion();
	}	
	
	/**
	 * Detiene la ejecución del motor.
     * 
	 * @param wait 	Indica, si ha de esperar a que acabe la ejecución pendiente.
	 */
	@Override
	public void stopEngine(boolean wait){
		this.engineServer.a( wait );				
	}

	/**
	 * Devuelve la versión del motor.
     * 
	 * @return	Version del motor
	 */
	@Override
	public String getEngineVersion(){
		return b.a();
	}

	/**
	 * Devuelve la lista de versiones del motor.
     * 
	 * @return	Lista de versiones del motor
	 */
	@Override
	public String getVersions(){
		return this.engineServer.c();
	}
	
	/**
	 * Determina si una entrega existe en el motor.
	 * 
	 * @param nameDelivery nombre de la entrega.
	 * @return existe o no la entrega.
	 */	
	@Override
	public boolean existDelivery( String nameDelivery ) {
		return engineServer.a( nameDelivery );
	}

	/**
	 * Obtiene la lista de entregas compiladas en el motor.
	 * 
	 * @return	lista de entregas compiladas.
	 */
	@Override
	public ArrayList getLstDeliveries(){
		return b.b();
	}

	/**
	 * Obtiene si existe un semáforo con el nombre indicado.
	 *
	 * @param nameSemaphore nombre del semáforo.
	 * @return 	existencia del semáforo.
	 */
	@Override
	public boolean getIsSemaphore( String nameSemaphore ){
		return engineServer.b( nameSemaphore );
	}
	/**
	 * Activa o desactiva el semáforo con el nombre indicado.
	 *
	 * @param put activando o desactivando el semáforo.
	 * @param nameSemaphore nombre del semáforo.
	 * @throws OtherExceptionI
	 */
	@Override
	public String setSemaphore( boolean put, String nameSemaphore ) throws OtherExceptionI {
		return engineServer.a( put, nameSemaphore );
	}

	@Override
	public String getStringAsciiInfo(String nameSemaphore)  throws OtherExceptionI  {
		return engineServer.c( nameSemaphore );
	}
	
	@Override
	public boolean getBooleanSemaphore( String nameSemaphore ) throws OtherExceptionI {
		return engineServer.d( nameSemaphore );
	}

	@Override
	public byte[] setByteSemaphore( byte[] info ) throws OtherExceptionI  {
		return engineServer.a( info );
	}

	@Override
	public byte[] unsetByteSemaphore( byte[] info ) throws OtherExceptionI  {
		return engineServer.b( info );
	}
	

	@Override
	public String initSession( Document xml, String prioritySession, boolean executeConsolidations) throws RemoteEngineExceptionI{
		return engineServer.a( xml, prioritySession, executeConsolidations );
	}
	@Override
	public String initSession( Document xml, boolean executeConsolidations) throws RemoteEngineExceptionI{
		return engineServer.a( xml, executeConsolidations );
	}
	
	@Override
	public String initSession( Document currentDoc, String logLevel) throws RemoteEngineExceptionI{
		return engineServer.a( currentDoc, logLevel, false );
	}	
	@Override
	public String initSession( Document currentDoc) throws RemoteEngineExceptionI{
		return engineServer.a( currentDoc, false );
	}	

	/**
	 * Inicia una sesión de ejecución de la entrega en el motor.
	 * 
	 * @param xml  	documento con la ejecución a realizar.
	 * @return		Id de la sesión.
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public String initSessionWithStream( Object xml ) throws RemoteEngineExceptionI{
		return engineServer.a( xml, false );
	}

	/**
	 * Activa la conexión con el motor.
	 * 
	 * @param id 		  	Id de la sesión a reconectar.
	 * @param progressive	progresivo de la conexión.
	 */		
	@Override		
	public void setProgressivesConnections(String id, boolean progressive){
		engineServer.a( id, progressive);
	}

	/**
	 * Nos indica el estado de una sesión.
	 * 
	 * @param idSession del documento.
	 * @return estado actual de la sesión.
	 */
	@Override
	public int getSessionStatus(String idSession){
	
		return engineServer.e( idSession );
	}	

	/**
	 * Hace ejecutable un documento previamente inicializado con initSession.
	 * 
	 * @param idSession 	id de la sesión de la ejecución a realizar.
	 * @return Error ocurrido.
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int ExecuteSession(String idSession) throws RemoteEngineExceptionI{
		return engineServer.f( idSession );
	}

	
	@Override
	public int stopSession( String idSession, Boolean force){
		
		return engineServer.a( idSession, force );
	}
	
	// Sin efecto: siempre devuelve 0.
	@Override
	public int deleteLog( String idSession, Date date ){
		return 0;
		
	}
	
	// Sin efecto: siempre devuelve 0.
	@Override
	public int deleteLogs( Date date ){
		return 0;
		
	}
	
	@Override
	public int purgeLog( String idSession, Date fromDate ) throws RemoteEngineExceptionI {
		return engineServer.a( idSession, fromDate );
	}
	
	@Override
	public int purgeLogs(Date fromDate) throws RemoteEngineExceptionI {
		return engineServer.a( fromDate );
	}
	
	@Override
	public int deleteSession( String idSession ){
		return engineServer.m( idSession );
	}
	

	@Override
	public int cleanMemoryReportedSessions( long minutesBack ){
		return engineServer.a( minutesBack );
	}
	
	@Override
	public int cleanMemoryClosedSessions(){
		return engineServer.e();
	}
	
	/**
	 * RestartSession.
	 * 
	 * @param idSession 	id de la sesión de la ejecución a realizar.
	 * @return Error ocurrido.
	 * @throws RemoteEngineExceptionI 
	 */
	@Override
	public int RestartSession( String idSession) throws RemoteEngineExceptionI{
		return engineServer.n( idSession ) ;
	}
	
	@Override
	public boolean isRunningSession( String nameDelivery){
		return engineServer.o( nameDelivery ) ;
	}
	 
	/**
	 * Ejecuta de forma inmediata una entrega de aplicación.
	 * 
	 * @param delivery 	Nombre de la entrega a ejecutar.
	 * @return 			Id de la sesión producida por la ejecución de la entrega.
	 * @throws java.rmi.RemoteException
	 */
	@Override
	public String executeDelivery(String delivery) throws RemoteException {
		return this.engineServer.g( delivery );
	}
	@Override
	public String executeDelivery(Document document, String delivery) throws RemoteException {
		return this.engineServer.a( document, delivery );
	}
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery  Nombre de la entrega a ejecutar
	 * @param call		lista de calls para el trigger.
	 * @return			Codigo de error de la operación
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int scheduleDelivery(String delivery, ArrayList call) throws RemoteEngineExceptionI  {
		return this.engineServer.a( delivery , call);
	}
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery  Nombre de la entrega a ejecutar
	 * @param millisec	milisegundos hasta el inicio.
	 * @param call		lista de calls para el trigger.
	 * @return			Codigo de error de la operación
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int scheduleDelivery(String delivery, int millisec, ArrayList call) throws RemoteEngineExceptionI  {
		return this.engineServer.a( delivery, millisec, call);
	}
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery  	Nombre de la entrega a ejecutar
	 * @param repetitions	repeticiones.
	 * @param interval		intervalo entre repeticiones.
	 * @param call			lista de calls para el trigger.
	 * @return				Codigo de error de la operación
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int scheduleDelivery(String delivery, String repetitions, int interval, ArrayList call) throws RemoteEngineExceptionI  {
		return this.engineServer.a( delivery, repetitions, interval, call);
	}
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery  	Nombre de la entrega a ejecutar
	 * @param millisec		milisegundos hasta el inicio.
	 * @param repetitions	repeticiones.
	 * @param interval		intervalo entre repeticiones.
	 * @param call			lista de calls para el trigger.
	 * @return				Codigo de error de la operación
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int scheduleDelivery(String delivery, int millisec, String repetitions, int interval, ArrayList call) throws RemoteEngineExceptionI  {
		return this.engineServer.a( delivery, millisec, repetitions, interval, call);
	}
	
	
	/**
	 * Programa una entrega en el motor.
	 * 
	 * @param delivery Nombre de la entrega a ejecutar
	 * @param repetitions repeticiones.
	 * @param interval intervalo entre repeticiones.
	 * @param cron expresión cron.
	 * @param timezone Zona horaria de la entrega.
	 * @param call lista de calls para el trigger.
	 * @return Codigo de error de la operación
	 * @throws RemoteEngineExceptionI
	 */
	@Override
	public int scheduleDelivery(String delivery, String repetitions, int interval, String cron, int timezone, ArrayList call) throws RemoteEngineExceptionI  {
		int error = this.engineServer.a( delivery, repetitions, interval, cron, timezone, call );
		
		return error;
		
	}
	
	/**
	 * Obtiene la lista de jobs declarados en el motor.
	 * 
	 * @return lista de jobs.
	 */
	@Override
	public String[] getLstJobs(){
		return this.engineServer.k( "Deliveries" );

	}
	@Override
	public String[] getLstJobs(String group){
		return this.engineServer.k( group );
	}
	
	/**
	 * Obtiene la lista de triggers declarados en el motor.
	 * 
	 * @return lista de triggers.
	 */
	@Override
	public ArrayList getLstTriggers() {
		return this.engineServer.d();
	}
	
	/**
	 * Obtiene la lista de programaciones de la entrega indicada.
	 * 
	 * @param delivery nombre de la entrega.
	 * @return lista de programaciones.
	 */
	@Override
	public ArrayList getLstSchedules( String delivery ) {
		return this.engineServer.l( delivery );
	}
	
	/**
	 * Obtiene información de un job del motor.
	 * 
	 * @param jobKey llave del job.
	 * @return EngineScheduleDetailI información del job.
	 */
	@Override
	public EngineScheduleDetailI getTriggerDetail( String jobKey ) {
		return this.engineServer.h( jobKey );
	}
	
	/**
	 * Elimina el trigger con id indicado.
	 * 
	 * @param idTrigger id del disparador.
	 * @return id del procesado
	 */
	@Override
	public int removeJobTrigger( String idTrigger ){
		return this.engineServer.i( idTrigger );

	}
	
	/**
	 * Elimina el job indicado y todos los triggers que lo tengan como objetivo.
	 * 
	 * @param idJob id del job.
	 * @return id del procesado
	 */
	@Override
	public int removeJobAndTriggers( String idJob ){
		return this.engineServer.j( idJob );

	}
	
	

	/**
	 * Obtiene la lista de instanciaciones de una acción.
	 * 
	 * @param id Id de la sesión a la que pertenecen las acciones.
	 * @param idAction Id de la acción inicial.
	 * @return lista de instanciaciones.
	 */
	@Override
	public TreeMap getLstInstanciatedIds(String id, String idAction){
		return engineServer.a( id,  idAction );
	}

	/**
	 * Obtiene la lista de acciones hijas de la acción indicada.
	 * 
	 * @param id			id de la sesion.
	 * @param fatherId		id de la acción de la que se quieren extraer las hijas.
	 * @return lista de ids de acciones hijas.
	 */
	@Override
	public ArrayList getLstChildIds(String id, String fatherId ){
		return engineServer.g( id,  fatherId );
	}
	
	/**
	 * Obtiene el nombre del motor que ejecuta la sesión indicada.
	 * 
	 * @param id	sesión sobre la que se quiere obtener el nombre del motor que la ejecuta.
	 * @return Nombre del motor que ejecuta la sesión.
	 */
	@Override
	public String getEngineName(String id){
		return engineServer.p(id);

	}
	
	/**
	 * Obtiene la fecha contenida en el inicio del motor que ejecuta la sesión indicada.
	 * 
	 * @param id	sesión sobre la que se quiere obtener la fecha del motor.
	 * @return fecha del motor.
	 */
	@Override
	public Date getEngineDate(String id){
		return engineServer.q(id);
	}	

	/**
	 * Obtiene el id de acciones independientes declaradas sobre la indicada.
	 * 
	 * @param id	sesión a consultar.
	 * @param keyId	acción a consultar.
	 * @return lista de ids de acciones independientes.
	 */
	@Override
	public ArrayList getActionAltIds(String id, String keyId){
		return engineServer.c( id,  keyId );
	}	
	
	/**
	 * Obtiene el estado para la sesión y keyId indicados.
	 * 
	 * @param id 		sesión sobre la que se quiere obtener el estado.
	 * @param keyId		acción sobre la que se quiere obtener el estado
	 * @return Estado del elemento.
	 */
	@Override
	public int getActionStatus(String id, String keyId){
		return engineServer.b( id,  keyId );
	}	

	/**
	 * Obtiene los datos de inicio para la sesión y keyId indicados.
	 * 
	 * @param id 		sesión sobre la que se quiere obtener la fecha de inicio del elemento.
	 * @param keyId		acción sobre la que se quiere obtener la fecha de inicio del elemento.
	 * @return	Booleano indicando el inicio.
	 */
	@Override
	public boolean getActionBegin(String id, String keyId){
		return engineServer.d( id,  keyId );
	}	
	
	/**
	 * Obtiene los datos nombre al que pertenece el keyId de la sesión.
	 * 
	 * @param id 		sesión a consultar.
	 * @param keyId		acción a consultar.
	 * @return	Nombre de la acción correspondiente al keyId en la sesión.
	 */
	@Override
	public String getActionName(String id, String keyId){
		return engineServer.e( id,  keyId );
	}	

	/**
	 * Obtiene los datos del id que tiene pararlamente declarado en la sesión en el documento xml.
	 * 
	 * @param id 		sesión a consultar.
	 * @param keyId		acción a consultar.
	 * @return	Id que tiene parlamente el elemento.
	 */
	@Override
	public String getActionId(String id, String keyId){
		return engineServer.f( id,  keyId );
	}
	
	/**
	 * Obtiene los datos del elemento indicado por el dato keyId.
	 * 
	 * @param id 	id de la sesión de la acción a consultar.
	 * @param keyId	id de la acción a consultar.
	 * @return	Código del elemento.
	 */
	@Override
	public String getActionCode(String id, String keyId){

		return engineServer.i( id,  keyId );
	}

	/**
	 * Obtiene la ejecución del elemento indicado por el dato keyId, con 
	 * 	las variables ya sustituidas por la ejecución.
	 * 
	 * @param id 	id de la sesión de la acción a consultar.
	 * @param keyId	id de la acción a consultar.
	 * @return	Código del elemento.
	 */
	@Override
	public String getActionExecutedCode(String id, String keyId){

		return engineServer.j( id,  keyId );
	}	

	/**
	 * Obtiene los datos del elemento indicado por el dato keyId.
	 * 
	 * @param id 	id de la sesión de la acción a consultar.
	 * @param keyId	id de la acción a consultar.
	 * @return	Duración del elemento.
	 */
	@Override
	public long getActionDuration( String id, String keyId ){
		return engineServer.k( id, keyId );
	}	
	
	/**
	 * Obtiene los datos relacionados con la variable indicada.
	 * 
	 * @param id			sesión de la que se quiere obtener el dato.
	 * @param keyId			acción de la que se quiere extraer la hija.
	 * @param varName		Nombre de la variable.
	 * @param operation		Operación a realizar.
	 * @param action		Obtener dato de la (=sesion.action ; $.nombreVariable acciones del origen; - restar - ; $= todoXML indicador $ ultima referencia buscada)
	 * @return	Objeto que contiene la información de la variable.
	 */
	@Override
	public VariableI aggregateVariable(String id, String keyId, String varName, 
									   int operation, String action){
		return engineServer.a( id, keyId, varName, operation, action, "$NO_SCRIPT$");
	}
	/**
	 * Crea una variable nueva y la aglutina según el objeto origen.
	 * 
	 * @param id			sesión de la que se quiere obtener el dato.
	 * @param keyId			acción de la que se quiere extraer la hija.
	 * @param varName		Nombre de la variable.
	 * @param operation		Operación a realizar.
	 * @param action		Obtener dato de la (=sesion.action ; $.nombreVariable acciones del origen; - restar - ; $= todoXML indicador $ ultima referencia buscada)
	 * @param script script para calculo de la variable.
	 * @return	Objeto que contiene la información de la variable.
	 */
	@Override
	public VariableI aggregateVariable(String id, 
	    							   String keyId, 
	    							   String varName, 
	    							   int operation, 
	    							   String action, 
	    							   String script ){
		return engineServer.a( id, keyId, varName, operation, action, script );
	}	
	
	/**
	 * Obtiene los datos relacionados con la variable indicada.
	 * 
	 * @param id			sesión de la que se quiere obtener el dato.
	 * @param keyId			acción de la que se quiere extraer la variable.
	 * @param varName		Nombre de la variable.
	 * @return	Objeto que contiene la información de la variable.
	 */
	@Override
	public VariableI getActionVariable(String id, String keyId, String varName){
		return engineServer.a( id, keyId, varName);
	}	
	
	@Override
	public ActionDataExchangeI getActionInfo(String id, String keyId){
		return engineServer.l( id, keyId);
	}	
	
	@Override
	public ActionDataExchangeExtI getActionExtInfo(String id, String keyId){
		return engineServer.m( id, keyId);
	}	
	
	@Override
	public SessionDataExchangeI getSessionInfo( String idSession){
		return engineServer.r( idSession );
	}	
	
	@Override
	public TreeMap getLstSession( int rowLimit, ArrayList orderSessionFilter ) {
		return engineServer.a( rowLimit, orderSessionFilter );
	}
	@Override
	public TreeMap getLstSession(){
		return null;
	}
	
	
	/**
	 * Obtiene la lista de variables asociadas a un ID.
	 * 
	 * @param id sesion a analizar.
	 * @param keyId acción a analizar.
	 * @return Obtiene la lista de variables de la acción.
	 */
	@Override
	public TreeMap getActionLstVariables(String id, String keyId) {
		return engineServer.n( id, keyId );
	}
	
	
	@Override
	public TreeMap getLstChildSession(String keySession) {
		return engineServer.w( keySession );
	}
	
	@Override
	public ArrayList getLstModifications(String id, Date fromDate, Date toDate){
		return engineServer.a( id, fromDate, toDate);
	}
	
	@Override
	public ArrayList getAllModifications(String id){
		return engineServer.x( id );
	}
	

	@Override
	public TreeMap getLstSessionErrors(String keySession){
		return engineServer.t( keySession );
	}
	
	@Override
	public TreeMap getLstSessionWarnings(String keySession){
		return engineServer.u( keySession );
	}
	
	@Override
	public TreeMap getLstRootSessionVariables(String keySession){
		return engineServer.s( keySession );
	}

	/**
	 * Obtiene la lista de variables a nivel de sesión (no del root).
	 * 
	 * @param keySession sesion a analizar.
	 * @return obtiene la lista de variables.
	 */
	@Override
	public TreeMap getSessionLstVariables(String keySession){
		return engineServer.v( keySession );
	}
	
	/**
	 * Cambiar un estado a la acción.
	 * 
	 * @param id 		sesión en la que se desea poner un estado a la acción.
	 * @param keyId		id de la acción a la que se desea cambiarle el estado.
	 * @param status	Estado que se desea poner a la acción.
	 */
	@Override		
	public void setActionStatus(String id, String keyId, int status){
		engineServer.a( id, keyId, status);
	}

	
	@Override
	public void setActionCode(String id, String keyId, String code) {
			engineServer.b( id, keyId, code);
	}

	/**
	 * Cambiar que una acción ha empezado su ejecución.
	 * 
	 * @param id 		sesión de la acción.
	 * @param keyId		id de la acción.
	 * @param begin		Indica si la acción ha comenzado su ejecución.
	 */
	@Override		
	public void setActionBegin(String id, String keyId, boolean begin){
		engineServer.a( id, keyId, begin);
	}

	/**
	 * Cambiar el valor de una variable de la ejecución de la acción.
	 * 
	 * @param id 	sesión de la acción.
	 * @param keyId	id de la acción.
	 * @param dto	Información relativa a la variable a guardar.
	 */
	@Override		
	public void setActionVariable(String id, String keyId, VariableI dto){
		engineServer.a( id, keyId, dto);
	}
	
	/**
	 * Cambiar el valor de una variable de la ejecución de la acción.
	 * 	Se revera la acción más alta donde esté definida la variable.
	 *
	 * @param id 	sesión de la acción.
	 * @param keyId	id de la acción.
	 * @param dto	Información relativa a la variable a guardar.
	 */
	@Override		
	public void setActionVariableByName(String id, String keyId, VariableI dto){
		engineServer.b( id, keyId, dto);
	}
	
}
