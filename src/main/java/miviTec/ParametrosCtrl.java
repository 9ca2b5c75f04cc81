package miviTec;

import pelreVel.GeneralDAO;
import pelreVel.ParametrosDAO;
import pelreVel.TiendaDAO;

import belriNo.Parametro;
import belriNo.Tienda;

import java.util.ArrayList;

/**
 * Controlador de los parámetros del sistema y de la tienda.
 */
public class ParametrosCtrl
{

	private boolean auditoria;

	public ParametrosCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public Parametro obtenerParametro(String variable)
	{
		Parametro parametro = ParametrosDAO.obtenerParametro(variable, auditoria);
		return parametro;
	}

	public boolean EditarParametro(Parametro parametro)
	{
		boolean respuesta = ParametrosDAO.editarParametro(parametro, auditoria);
		return respuesta;
	}

	public Tienda obtenerTiendaObj()
	{
		Tienda tienda = TiendaDAO.obtenerTienda(auditoria);
		return tienda;
	}

	public ArrayList obtenerCorreosParametro(String parametro)
	{
		ArrayList correos = GeneralDAO.obtenerCorreosParametro(parametro, auditoria);
		return correos;
	}

}
