package miviTec;

import pelreVel.EmpleadoDAO;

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

}
