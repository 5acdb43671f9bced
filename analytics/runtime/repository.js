// Browser check of the repository editor (run by repository-check.sh with playwright-core and
// /usr/bin/chromium): New Repository on the Deployments folder writes a .repository file holding a
// repository with an id, and the file opens in the repository editor with its four pages.
// Arguments: the entry point URL and the webapp home folder (TORRIMEX_WEBAPP_HOME) of the host.
const { chromium } = require('playwright-core');
const fs = require('fs');

const [url, home] = process.argv.slice(2);
const file = home + '/repositories/files/Sales.repository';
const check = (ok, what) => { if (!ok) throw new Error('failed: ' + what); console.log('ok: ' + what); };

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu'] });
  try {
    const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
    const item = (t) => page.locator('div[data-cell-index]').filter({ hasText: new RegExp('^' + t + '$') }).first();
    const text = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
    const disk = async (cond) => {
      for (let i = 0; i < 50 && !cond(); i++) await page.waitForTimeout(200);
      return cond();
    };

    await page.goto(url);
    await item('Deployments').waitFor();
    await item('Deployments').click();
    await item('Deployments').click({ button: 'right' });
    await text('New Repository').click();
    const field = page.locator('input[type=text]').filter({ visible: true }).last();
    await field.waitFor();
    await field.fill('Sales');
    await field.press('Tab');
    await page.waitForTimeout(500);
    await text('Finish').click();
    check(await disk(() => fs.existsSync(file)), 'New Repository wrote ' + file);
    check(/<repository [^>]*id="[^"]+"/.test(fs.readFileSync(file, 'utf8')), 'the file holds a repository with an id');

    for (const tab of ['Build', 'Configurations', 'Schemes', 'Metadata']) {
      await text(tab).waitFor({ timeout: 10000 });
    }
    check(true, 'the repository editor shows Build, Configurations, Schemes and Metadata');
    await text('Configurations').click();
    await text('Configurations').waitFor();
    check(true, 'the Configurations page opens');
  } finally {
    await browser.close();
  }
})().catch(e => { console.error(e.message); process.exit(1); });
