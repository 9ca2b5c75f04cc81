/*
 * Sends every survey read and write to the right database by turning two S/N flags into a database
 * name that each EncuestaDAO call receives, where an empty name means the local base. Survey
 * definitions and their questions go through obtenerBaseDatosEncuesta, and employee answers go
 * through obtenerBaseDatosRespuestas. Because of this, questions can stay local while answers go
 * to the general base. Each instance holds only the audit flag that it hands to the DAOs.
 */
package miviTec;

import pelreVel.EncuestaDAO;
import pelreVel.ParametrosDAO;

import belriNo.EmpleadoEncuesta;
import belriNo.EmpleadoEncuestaDetalle;
import belriNo.EncuestaLaboral;
import belriNo.EncuestaLaboralDetalle;

import java.util.ArrayList;

/**
 * Controlador de las encuestas laborales. Con biometriaRemota en S las encuestas diligenciadas
 * (y los empleados) están en la base general, cuyo nombre es el parámetro BDGENERAL; las
 * preguntas también, salvo que encuestaLocal esté en S. Si no, todo está en la base local.
 */
public class EncuestaCtrl
{

	/**
	 * Passed unchanged to every DAO call this class makes.
	 */
	private boolean auditoria;

	public EncuestaCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	/**
	 * Nombre de la base donde se guardan las encuestas diligenciadas; vacío es la base local.
	 */
	public String obtenerBaseDatosRespuestas(String biometriaRemota)
	{
		// Only an exact uppercase "S" selects the general base; null, "s" or "N" all give the
		// local base. BDGENERAL is read again on every call, so a changed parameter takes effect
		// at once.
		if ("S".equals(biometriaRemota)) {
			return ParametrosDAO.obtenerParametro("BDGENERAL", auditoria).getValorTexto();
		}
		return "";
	}

	/**
	 * Nombre de la base donde están las encuestas y sus preguntas; vacío es la base local.
	 */
	public String obtenerBaseDatosEncuesta(String biometriaRemota, String encuestaLocal)
	{
		// encuestaLocal takes precedence over biometriaRemota. With both set to "S", questions
		// come from the local base while answers still go to BDGENERAL.
		if ("S".equals(encuestaLocal)) {
			return "";
		}
		return obtenerBaseDatosRespuestas(biometriaRemota);
	}

	public EncuestaLaboral obtenerEncuestaLaboral(int idEncuesta, String biometriaRemota, String encuestaLocal)
	{
		EncuestaLaboral encuesta = EncuestaDAO.obtenerEncuestaLaboral(idEncuesta, obtenerBaseDatosEncuesta(biometriaRemota, encuestaLocal), auditoria);
		return encuesta;
	}

	public ArrayList<EncuestaLaboralDetalle> obtenerEncLaboralDetalle(int idEncuesta, String biometriaRemota, String encuestaLocal)
	{
		ArrayList<EncuestaLaboralDetalle> preguntas = EncuestaDAO.obtenerEncLaboralDetalle(idEncuesta,
				obtenerBaseDatosEncuesta(biometriaRemota, encuestaLocal), auditoria);
		return preguntas;
	}

	public int insertarEmpleadoEncuesta(EmpleadoEncuesta empEncuesta, String biometriaRemota)
	{
		int idEmpleadoEncuesta = EncuestaDAO.insertarEmpleadoEncuesta(empEncuesta, obtenerBaseDatosRespuestas(biometriaRemota), auditoria);
		return idEmpleadoEncuesta;
	}

	public void insertarEmpleadoEncuestaDetalle(EmpleadoEncuestaDetalle detalle, String biometriaRemota)
	{
		EncuestaDAO.insertarEmpleadoEncuestaDetalle(detalle, obtenerBaseDatosRespuestas(biometriaRemota), auditoria);
	}

}
