/*
 * Gathers employee and survey data, turning configuration parameters into database names before
 * calling the DAOs. The survey methods read CONFBIOMEREMOTA, and for results also
 * INFOENCUESTALOCAL. They turn these into database names through EncuestaCtrl and pass the names
 * to EncuestaDAO. Every call sends along the auditoria flag given at construction.
 */
package miviTec;

import pelreVel.EmpleadoDAO;
import pelreVel.EncuestaDAO;
import pelreVel.ParametrosDAO;

import belriNo.Usuario;

import java.util.ArrayList;

/**
 * Controlador de los empleados.
 */
public class EmpleadoCtrl
{

	private boolean auditoria;

	public EmpleadoCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public double obtenerGastoEmpleadoTemporalFecha(String fecha)
	{
		double gasto = EmpleadoDAO.obtenerGastoEmpleadoTemporalFecha(fecha, auditoria);
		return gasto;
	}

	/**
	 * Retorna el empleado de la base general (parámetro BDGENERAL); si no existe, uno con id 0.
	 */
	public Usuario obtenerEmpleadoGeneral(int idUsuario)
	{
		String bdGeneral = ParametrosDAO.obtenerParametro("BDGENERAL", auditoria).getValorTexto();
		Usuario usuario = EmpleadoDAO.obtenerEmpleadoGeneral(idUsuario, bdGeneral, auditoria);
		return usuario;
	}

	/**
	 * Takes the general database name from the caller, unlike obtenerEmpleadoGeneral, which reads
	 * BDGENERAL itself.
	 */
	public ArrayList<Usuario> obtenerEmpleadosGeneralArray(String bdGeneral)
	{
		ArrayList<Usuario> empleados = EmpleadoDAO.obtenerEmpleadosGeneralArray(bdGeneral, auditoria);
		return empleados;
	}

	/**
	 * Valor de un parámetro S/N de las encuestas; vacío cuenta como S, como en
	 * VentSegDiligenciarEncuestaDesempeno.
	 */
	private String obtenerIndicadorEncuesta(String variable)
	{
		String valor = ParametrosDAO.obtenerParametro(variable, auditoria).getValorTexto();
		// Example: an empty value returns S, while N is returned unchanged.
		return valor.isEmpty() ? "S" : valor;
	}

	/**
	 * Retorna si el empleado lleva en la tienda por lo menos los días del parámetro
	 * DIASMINIMOENCUESTA, para poder evaluar a sus compañeros.
	 */
	public boolean validarEvaluacionEmpleado(int idUsuario, int idTienda)
	{
		int diasMinimos = ParametrosDAO.obtenerParametro("DIASMINIMOENCUESTA", auditoria).getValorNumerico();
		// The answers database depends only on CONFBIOMEREMOTA, passed through
		// obtenerIndicadorEncuesta, so an unset parameter is treated as S.
		String baseDatos = new EncuestaCtrl(auditoria).obtenerBaseDatosRespuestas(obtenerIndicadorEncuesta("CONFBIOMEREMOTA"));
		boolean puedeEvaluar = EncuestaDAO.validarEvaluacionEmpleado(idUsuario, idTienda, diasMinimos, baseDatos, auditoria);
		return puedeEvaluar;
	}

	public ArrayList<Usuario> obtenerEmpleadosAEvaluar(int idUsuario, int idTienda)
	{
		// Uses the same database choice as validarEvaluacionEmpleado, so both methods look at the
		// same answers.
		String baseDatos = new EncuestaCtrl(auditoria).obtenerBaseDatosRespuestas(obtenerIndicadorEncuesta("CONFBIOMEREMOTA"));
		ArrayList<Usuario> empleados = EncuestaDAO.obtenerEmpleadosAEvaluar(idUsuario, idTienda, baseDatos, auditoria);
		return empleados;
	}

	/**
	 * Filas (nombre, promedio, cantidad de encuestas) de los empleados de la tienda evaluados
	 * entre las dos fechas.
	 */
	public ArrayList<String[]> obtenerResultadosEncuesta(String fechaInferior, String fechaPosterior, int idTienda)
	{
		EncuestaCtrl encCtrl = new EncuestaCtrl(auditoria);
		String biometriaRemota = obtenerIndicadorEncuesta("CONFBIOMEREMOTA");
		String encuestaLocal = obtenerIndicadorEncuesta("INFOENCUESTALOCAL");
		// Answers come from the database chosen by CONFBIOMEREMOTA alone, while the survey
		// definitions also depend on INFOENCUESTALOCAL. The two can therefore come from different
		// databases.
		ArrayList<String[]> resultados = EncuestaDAO.obtenerResultadosEncuesta(fechaInferior, fechaPosterior, idTienda,
				encCtrl.obtenerBaseDatosRespuestas(biometriaRemota), encCtrl.obtenerBaseDatosEncuesta(biometriaRemota, encuestaLocal), auditoria);
		return resultados;
	}

}
