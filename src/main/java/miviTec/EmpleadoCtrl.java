package miviTec;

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

}
