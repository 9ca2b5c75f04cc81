package miviTec;

import pelreVel.EmpleadoDAO;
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

	public ArrayList<Usuario> obtenerEmpleadosGeneralArray(String bdGeneral)
	{
		ArrayList<Usuario> empleados = EmpleadoDAO.obtenerEmpleadosGeneralArray(bdGeneral, auditoria);
		return empleados;
	}

}
