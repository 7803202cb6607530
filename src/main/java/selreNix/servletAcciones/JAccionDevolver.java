/*
 * Builds the servlet's shared services and its table of named actions at startup, and tears them
 * down at shutdown. inicializar works in a fixed order: it sets up HTTPS, then the object pool
 * from the JDatosGeneralesXML stored in the servlet context, then the document manager, CRM and
 * calendar data in the global JGUIxConfigGlobalModelo instance, and last the map from action names
 * to IAccion handlers. getAccion resolves a request's action name against that map, and
 * getServidor hands out servers from the pool. terminar stops the calendar timer, closes the pool
 * and removes every context attribute.
 */
package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;

import archivosPorWeb.comun.JServidorArchivos;
import archivosPorWeb.servletAcciones.ABajarFichero;
import archivosPorWeb.servletAcciones.AFicheroOperaciones;
import archivosPorWeb.servletAcciones.ASubirFichero;
import archivosPorWeb.servletAcciones.JWebComun;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

import selreNix.poolConexiones.PoolObjetos;

import utilesCRM.JDatosGeneralesCRM;

import norneDor.JDocDatosGeneralesModelo;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.plugin.IPlugInServidor;

import pririDex.calendario.JDatosGenerales;

import lanleVo.https.HTTPSUtil;

/**
 * Clase para devolver un objeto para cada servlet y las acciones absolutas como login, ...
 */
public class JAccionDevolver implements IAccionDevolver, IServicioBaseDatos {

	private static final long serialVersionUID = 33333353L;
	/**
	 * Filled once by inicializarListaAcciones and read by getAccion, which also tries each name
	 * with a .ctrl suffix and ignoring case.
	 */
	private Map< String, IAccion> listaAcciones = new HashMap<String, IAccion>();
	

	@Override
	public void inicializar(ServletContext context) throws Throwable {
		HTTPSUtil.todoBienHTTPS();
		// The configuration must already be in the context under the class name of
		// JDatosGeneralesXML; the same object goes to the pool and to the document manager.
		JDatosGeneralesXML loDatosGeneralesXML = (JDatosGeneralesXML) context.getAttribute(JDatosGeneralesXML.class.getName());
		PoolObjetos.inicializar(loDatosGeneralesXML);
		inicializarGestorDocumental(context, loDatosGeneralesXML);
		inicializarCRM();
		inicializarCalendario();
		// The real path of the webapp root is handed to the actions that need a directory on disk,
		// AGuardarDatos and AListaPropiedadesHTTP.
		inicializarListaAcciones(context.getRealPath("/"));
	} //inicializar

	private void inicializarGestorDocumental(ServletContext context, JDatosGeneralesXML loDatosGeneralesXML) throws Exception {
		// Files live under WEB-INF/img of the deployed webapp; mkdirs creates the folder if
		// needed, and the slash appended below makes the path a directory prefix for the file
		// server.
		File loFile= new File(context.getRealPath("/WEB-INF"), "img"); 
		loFile.mkdirs();
		JServidorArchivos loServidorArchivos= JWebComun.getServidorArchivos();
		loServidorArchivos.setPathRaiz(loFile.getAbsolutePath()+"/");

		// An anonymous subclass with no overrides; it gets the XML data and the file server rooted
		// above, with background upload off, and is then installed as the global document manager.
		JDocDatosGeneralesModelo loGestorDocumental= new JDocDatosGeneralesModelo() {};
		loGestorDocumental.setDatosGeneralesXML(loDatosGeneralesXML);
		loGestorDocumental.setSubidaSegundoPlano(false);
		loGestorDocumental.setServidorArchivos(loServidorArchivos);
		JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(loGestorDocumental);		
	}

	private void inicializarCRM() throws Exception {
		JGUIxConfigGlobalModelo.getInstancia().setDatosGeneralesCRM(new JDatosGeneralesCRM());
	}
	
	private void inicializarCalendario() throws Exception {
		JDatosGenerales loDatosGenerAvisos= new JDatosGenerales();
		// The calendar data uses a JServerServidorDevolverProxy built over this instance as its
		// server, with no display target; terminar later cancels its planner's timer.
		loDatosGenerAvisos.setServer(new JServerServidorDevolverProxy(this));
		loDatosGenerAvisos.setMostrarPantalla(null);
		JGUIxConfigGlobalModelo.getInstancia().setDatosGeneralesCalendario(loDatosGenerAvisos);
	}
	
	private void inicializarListaAcciones(String psDir) {
		// One ALogin instance is registered as login and also passed to ALoginAplicacion, so both
		// actions share it.
		ALogin lLogin= new ALogin();
		listaAcciones.put("login", lLogin);
		listaAcciones.put("loginAplicacion", new ALoginAplicacion(lLogin));
		listaAcciones.put("selectdatos", new ASelectDatos());
		listaAcciones.put("guardardatos", new AGuardarDatos(psDir));
		listaAcciones.put("entradacomprimida", new AEntradaComprimida());
		listaAcciones.put("listaFicherosPropiedades", new AListaPropiedadesHTTP(psDir));
        listaAcciones.put("leerCorreo", new ALeerCorreo());
		// Each replace strips the .ctrl suffix, so the stored keys are fichero, directorio,
		// copiar, mover, borrar, crearCarpeta, bajarfichero and subirfichero. The six
		// AFicheroOperaciones entries share one class and differ only in the mode constant passed
		// in.
		listaAcciones.put("fichero.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclFichero));
		listaAcciones.put("directorio.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclDirectorio));
		listaAcciones.put("copiar.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclCopiar));
		listaAcciones.put("mover.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclMover));
		listaAcciones.put("borrar.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclBorrar));
		listaAcciones.put("crearCarpeta.ctrl".replace(".ctrl", ""), new AFicheroOperaciones(AFicheroOperaciones.mclCrearCarpeta));
		listaAcciones.put("bajarfichero.ctrl".replace(".ctrl", ""), new ABajarFichero());
		listaAcciones.put("subirfichero.ctrl".replace(".ctrl", ""), new ASubirFichero());
		listaAcciones.put("cerrarSesion".replace(".ctrl", ""), new ACerrarSesion());
		listaAcciones.put("cambiarPassword", new ACambiarPassword());
		listaAcciones.put("enviarCorreoContrasena", new AEnviarCorreoContrasena());
		listaAcciones.put("gestionSeguridadUsuario", new AGestionSeguridadUsuario());
	}
	
	/**
	 * getPlugIns returns this same list, so callers that add to it change the plug-ins seen
	 * everywhere.
	 */
	private List<IPlugInServidor> listaPlugIn= new ArrayList<IPlugInServidor>();
	@Override
	public List<IPlugInServidor> getPlugIns() {
		return listaPlugIn;
	}
	/**
	 * Loads the class by name and builds it with its no-argument constructor; any failure,
	 * including a class that is not an IPlugInServidor, is logged at SEVERE and swallowed, and the
	 * list is left unchanged.
	 */
	public void addPlugInSinException(String pClass) {
		try {
			getPlugIns().add((IPlugInServidor)Class.forName(pClass).newInstance());			
		} catch (Throwable ex) {
			Logger.getLogger(JAccionDevolver.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	@Override
	public Map<String, IAccion> getListaAcciones() {
		return listaAcciones;
	}
	
	@Override
	public IAccion getAccion(String psAccion, String psDir) {
		// Tambien lo anado asi por si lo que se pone en el servlet.xml no es el nombre_de_la_clase.ctrl					
		IAccion loAccion= null;
		// Lookup order: the exact name, then the name plus .ctrl, then a case-insensitive scan of
		// every key against both forms. For example LOGIN misses both direct lookups and matches
		// login in the scan. Returns null if nothing matches; psDir is not used.
		String lsAccion= psAccion;
		String lsAccionctrl= psAccion + ".ctrl";
		loAccion= listaAcciones.get(lsAccion);
		if(loAccion==null) {
			loAccion= listaAcciones.get(lsAccionctrl);						
		}
		if(loAccion==null) {
			for (String lKey : listaAcciones.keySet()) {
				if(lKey.equalsIgnoreCase(lsAccion) || lKey.equalsIgnoreCase(lsAccionctrl)) {
					loAccion= listaAcciones.get(lKey);						
				}
			}
		}
		return loAccion;
	} //getAccion
	

	@Override
	public IServerServidorDatos getServidor(boolean pbEdicion) throws Throwable {
		// pbEdicion is passed straight through; servers come from the PoolObjetos set up in
		// inicializar.
		return PoolObjetos.getServidorDatos(pbEdicion);
	}
	
	@Override
	public void aplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request, HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) throws Throwable {
	}
	@Override
	public void desAplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request, HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) throws Throwable {
		// No filters are applied by aplicarFiltros, but all filters on the server are still
		// cleared here after the request.
		poServer.borrarFiltrosTodos();
	}
	
	@Override
	public void terminar(ServletContext context) throws Throwable {
		// Shutdown order: the planner timer is cancelled only if calendar data was installed, then
		// the pool is closed, and last every context attribute is removed, including the
		// JDatosGeneralesXML that inicializar read.
		JDepuracion.anadirTexto(10, getClass().getName(), "JAccionDevolver.terminar");
		if(JGUIxConfigGlobalModelo.getInstancia().getDatosGeneralesCalendario()!=null) {
			JGUIxConfigGlobalModelo.getInstancia().getDatosGeneralesCalendario().getPlanificador().cancelarTimer();
		}
		PoolObjetos.close();
		Enumeration<String> loE= context.getAttributeNames();
		while(loE.hasMoreElements()) {
			context.removeAttribute(loE.nextElement());
		}
	}
	
} //class
